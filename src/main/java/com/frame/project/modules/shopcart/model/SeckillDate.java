/*
 * One activity round whose status and type are int codes explained beside them. start_time,
 * end_time and updated_at are longs, while created_at is a string, so the four cannot be compared
 * directly.
 */
package com.frame.project.modules.shopcart.model;

import java.util.List;

public class SeckillDate {
        public String name;
        public String id;

//  状态，1:未开始，2:进行中，3:已结束,4:已抢光,5已结束
        public int status;
        public long start_time;
        public String status_name;
        public long updated_at;
        public String created_at;
        public long end_time;
//        2=第一波秒杀
//3=第二波秒杀
//4=第三波秒杀,
        public int type;
        public int listorder;
        public List<PriceLevel> price_level;
}
