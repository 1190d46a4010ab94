/*
 * A swipeable pager that shows one full-page image for each drawable resource id it is given. Each
 * page is inflated from one layout, and that page view is itself the key object the pager tracks.
 */
package com.selderix.enterprisemodeldesktop.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.selderix.enterprisemodeldesktop.R;

/**
 * The number of pages equals the length of the id array, so a null array cannot be used.
 */
public class GuideAdapter extends PagerAdapter {
    private int [] iconId;

    public GuideAdapter(int[] iconId) {
        this.iconId = iconId;
    }

    @Override
    public int getCount() {
        return iconId.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // A page is identified by its view because instantiateItem returns the view itself as the
        // key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflating with a null parent is fine here because the page is added to the container by
        // hand on the next lines.
        View v = View.inflate(container.getContext(),R.layout.guide1,null);
        ImageView imageView = v.findViewById(R.id.iv_guide);
        imageView.setImageResource(iconId[position]);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view returned by instantiateItem, so it can be cast back and
        // removed.
        container.removeView((View) object);
    }
}
