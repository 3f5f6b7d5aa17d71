/*
 * Shows one News item on its own screen: title, date, details, the item's image from
 * Requests.GET_IMAGE_NEWS and a fixed calendar icon. The item is stored as a Serializable "news"
 * argument, so onCreate can read it back even when the system rebuilds the fragment through the
 * empty constructor. onViewCreated fills the views from that item. It also shows the toolbar and
 * back button held by MainActivity and sets the shared title.
 */
package com.ValvaTix.SectionNews.Fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ValvaTix.Activities.MainActivity;
import com.ValvaTix.Network.Requests;
import com.ValvaTix.R;
import com.ValvaTix.SectionNews.News;
import com.ValvaTix.Utils.Utils;
import com.squareup.picasso.Picasso;

/**
 * Detail screen for one News. The item comes through the constructor and is kept in the arguments;
 * the context is the host activity.
 */
@SuppressWarnings("deprecation")
public class CurrentNewsFragment extends Fragment {

    News news;
    Context context;

    TextView title , date , details;
    ImageView news_image , date_image;
    LinearLayout layout;

    @SuppressWarnings("deprecation")
    public CurrentNewsFragment(Context context , News news ) {
        this.context = context;
        this.news=news;
        Bundle arguments = new Bundle();
        arguments.putSerializable("news", news);
        setArguments(arguments);

    }

    /**
     * The system uses this constructor when it recreates the fragment, and then the item comes
     * only from the arguments.
     */
    public CurrentNewsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields are overwritten here, so constructor values count only until onCreate. The
        // arguments must have been set, as the two-argument constructor does, because
        // getArguments() is null otherwise.
        context = getActivity();
        news = (News) getArguments().getSerializable("news");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_current_news, null);
        return view;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.toolbar.setVisibility(View.VISIBLE);
        // Sets the shared app title to the news section's heading, the same text NewsFragment
        // uses.
        Utils.getInstance().get_App_title().setText("أخبار الهيئة");

        title = view.findViewById(R.id.title);
        date = view.findViewById(R.id.date);
        date_image = view.findViewById(R.id.date_image);
        details = view.findViewById(R.id.details);
        news_image = view.findViewById(R.id.news_image);
        layout = view.findViewById(R.id.layout);

        // The calendar icon is a local drawable, so it needs no placeholder. The news image below
        // falls back to bg_slidirr until it loads.
        Picasso.with(context).load(R.drawable.calnder_a).fit().into(date_image) ;
        Picasso.with(context).load(Requests.GET_IMAGE_NEWS + news.getImage()).placeholder(R.drawable.bg_slidirr).fit().centerInside().into(news_image);
        title.setText(news.getNe_Title());
        date.setText(news.getDate());
        details.setText(news.getNe_Details());
        // setJustificationMode exists only from API 26 (Android O), so older devices keep the
        // default alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            title.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
            details.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
        // The content container is made visible only once every field has been filled.
        layout.setVisibility(View.VISIBLE);
    }
}
