/*
 * Binds a list of News items to RecyclerView rows. Each row shows the item's title and an image
 * that Picasso loads from Requests.GET_IMAGE_NEWS joined with the item's image name. Tapping a row
 * swaps a CurrentNewsFragment for that item into containerView and records the change on the back
 * stack, so Back returns to the list. The adapter keeps the caller's list by reference: the owner
 * appends to it and notifies, and clear() empties it in place.
 */
package com.ValvaTix.SectionNews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.ValvaTix.Network.Requests;
import com.ValvaTix.R;
import com.ValvaTix.SectionNews.Fragments.CurrentNewsFragment;
import com.ValvaTix.Utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterNews extends RecyclerView.Adapter<AdapterNews.MyViewHolder> {

    private List<News> news;
    private Context context;

    public AdapterNews(Context context, List<News> newsList) {
        this.context = context;
        this.news = newsList;
    }

    @Override
    public AdapterNews.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_news, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AdapterNews.MyViewHolder holder, int position) {
        // The position is copied to a final local so the anonymous listener can read it. The
        // listener is rebuilt on every bind, so a recycled holder opens the item of its latest
        // position.
        final int p = position;

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction trans =  Utils.getInstance().getFragmentManager().beginTransaction();
                trans.replace(R.id.containerView, new CurrentNewsFragment(context , news.get(p)));
                trans.addToBackStack("");
                // The transaction still runs after the activity state has been saved, but it is
                // not kept if that state is restored.
                trans.commitAllowingStateLoss();
            }
        });

        holder.news_title.setText(news.get(position).getNe_Title());
        Picasso.with(context).load(Requests.GET_IMAGE_NEWS + news.get(position).getImage()).placeholder(R.drawable.bg_slidirr).fit().centerCrop().into(holder.news_image);
    }

    @Override
    public int getItemCount() {
       // A null list counts as zero rows.
       return news==null? 0:news.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView news_title;
        ImageView news_image;

        MyViewHolder(View view) {
            super(view);
            news_title = view.findViewById(R.id.news_title);
            news_image = view.findViewById(R.id.news_image);

        }
    }

    public void clear() {
        // Index 0 is removed size times; with 3 items that is three removals, leaving an empty
        // list. One range notice then covers rows 0 to size-1, and an empty list sends no notice
        // at all.
        int size = news.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                news.remove(0);
            }
            this.notifyItemRangeRemoved(0, size);
        }
    }


}
