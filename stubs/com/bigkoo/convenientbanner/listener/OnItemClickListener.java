// Stand-in for com.bigkoo.convenientbanner.listener.OnItemClickListener of the ConvenientBanner
// library, which no registry serves: told which banner page was tapped.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
