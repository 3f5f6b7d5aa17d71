/*
 * Supplies ViewPager pages for a list of News. Each page is an inflated layout showing the item's
 * image_drawable, loaded by Picasso, and its title. instantiateItem attaches the page and returns
 * the View itself as the page key. isViewFromObject therefore compares by that view, and
 * destroyItem removes the same reference. saveState returns null and restoreState is empty, so no
 * adapter state is kept.
 */
package com.ValvaTix.SectionNews;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.ValvaTix.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class SlidingImage_Adapter extends PagerAdapter {

    private ArrayList<News> imageModelArrayList;
    private LayoutInflater inflater;
    private Context context;

    public SlidingImage_Adapter(Context context, ArrayList<News> imageModelArrayList) {
        this.context = context;
        this.imageModelArrayList = imageModelArrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return imageModelArrayList==null? 0:imageModelArrayList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        // Inflated without attaching, because the page is added to the container explicitly below.
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

        final ImageView imageView = (ImageView) imageLayout
                .findViewById(R.id.image);
        final TextView title = imageLayout.findViewById(R.id.title);


        Picasso.with(context).load(imageModelArrayList.get(position).getImage_drawable()).fit().centerInside().into(imageView);
        title.setText(imageModelArrayList.get(position).getNe_Title());


        // PagerAdapter requires instantiateItem to attach the page itself, and the same view is
        // then returned as its key.
        view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager stores no adapter state, and the empty restoreState
        // matches that.
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
