/*
 * Shows ServiceProviderCompany images in custom_img rows and opens an AboutUsFragment for the
 * company whose image is tapped. onCreateViewHolder inflates the row, and ViewHolder finds
 * item_image. onBindViewHolder loads the image with Picasso and attaches the tap handler. The list
 * given to the constructor is stored by reference, so clear() also empties the caller's list.
 */
package com.ValvaTix.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.ValvaTix.Fragments.AboutUsFragment;
import com.ValvaTix.Models.ServiceProviderCompany;
import com.ValvaTix.Network.Requests;
import com.ValvaTix.R;
import com.ValvaTix.Utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TpaAdapter extends RecyclerView.Adapter<TpaAdapter.ViewHolder> {

    private Context context;
    /**
     * Not copied; getItemCount counts a null list as zero, but clear() needs it non-null.
     */
    private ArrayList<ServiceProviderCompany> NewCompany;

    public TpaAdapter(Context context, ArrayList<ServiceProviderCompany> NewCompany) {
        this.context = context;
        this.NewCompany=NewCompany;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_img, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // The image URL is Requests.GET_IMAGE_Service_Provider with the company's image value
        // appended, scaled to the view's size without cropping.
        Picasso.with(context).load(Requests.GET_IMAGE_Service_Provider + NewCompany.get(position).getImage())
                .fit().centerInside().into(holder.img_android);


        // The listener sits on the image view, not on itemView, so only taps on the image open the
        // fragment.
        holder.img_android.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tapped company and the number 2 go to AboutUsFragment; the back stack entry
                // lets Back return here, and commitAllowingStateLoss commits even after state was
                // saved.
                AboutUsFragment mFragment = new AboutUsFragment(NewCompany.get(position),2);
                FragmentTransaction transaction = Utils.getInstance().getFragmentManager().beginTransaction();
                transaction.replace(R.id.containerView, mFragment);
                transaction.addToBackStack("");
                transaction.commitAllowingStateLoss();

            }
        });

    }


    @Override
    public int getItemCount() {
        return (NewCompany == null) ? 0 : NewCompany.size();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        private ImageView img_android;


        public ViewHolder(View view) {
            super(view);


            img_android = view.findViewById(R.id.item_image);

        }

    }


    public void clear() {

        // Example: size 3 leads to three remove(0) calls, then one notifyItemRangeRemoved(0, 3);
        // nothing is sent when the list is empty.
        int size = this.NewCompany.size();
        if (size > 0) {

            for (int i = 0; i < size; i++) {

                this.NewCompany.remove(0);

            }

            this.notifyItemRangeRemoved(0, size);
        }
    }

}
