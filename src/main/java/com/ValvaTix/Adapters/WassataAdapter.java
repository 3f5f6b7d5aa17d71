/*
 * Shows AllCompany logos in custom_img rows and opens an AboutUsFragment for the tapped company.
 * onBindViewHolder takes the logo from a bundled drawable when the id is 1, and otherwise
 * downloads it with Picasso. It then puts the tap handler on the image view. The list given to the
 * constructor is stored by reference, so clear() empties the caller's list too.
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
import com.ValvaTix.Models.AllCompany;
import com.ValvaTix.Network.Requests;
import com.ValvaTix.R;
import com.ValvaTix.Utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class WassataAdapter extends RecyclerView.Adapter<WassataAdapter.ViewHolder> {

    private Context context;
    /**
     * Shared with the caller; getItemCount treats null as zero rows, while clear() needs a
     * non-null list.
     */
    private ArrayList<AllCompany> NewCompany;

    public WassataAdapter(Context context, ArrayList<AllCompany> NewCompany) {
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

        // Id 1 uses getLogoDrawable as a local resource id, and every other id builds a URL from
        // Requests.GET_IMAGE_Company plus getLogo.
        if(NewCompany.get(position).getId()==1){

            holder.img_android.setImageResource(NewCompany.get(position).getLogoDrawable());

        }else {

            // fit() alone resizes the image to the view's bounds without centerInside, so the
            // logo's aspect ratio is not kept.
            Picasso.with(context).load(Requests.GET_IMAGE_Company + NewCompany.get(position).getLogo())
                    .fit().into(holder.img_android);

        }

        holder.img_android.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // AboutUsFragment receives the AllCompany and the number 2; the back stack entry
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

        // Example: size 2 gives two remove(0) calls, then notifyItemRangeRemoved(0, 2); an empty
        // list sends no notification.
        int size = this.NewCompany.size();
        if (size > 0) {

            for (int i = 0; i < size; i++) {

                this.NewCompany.remove(0);

            }

            this.notifyItemRangeRemoved(0, size);
        }
    }

}
