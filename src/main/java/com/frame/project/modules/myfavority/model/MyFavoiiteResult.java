/*
 * One page of favourites, holding a count and items; item starts as an empty list.
 */
package com.frame.project.modules.myfavority.model;

import java.util.ArrayList;
import java.util.List;

public class MyFavoiiteResult {

    public int _count;

    public List<FavioiteBean> item;

    public MyFavoiiteResult(){
        item = new ArrayList<>();

    }

}
