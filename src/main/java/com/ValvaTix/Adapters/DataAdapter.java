/*
 * Home-menu grid of drawable images, each loaded by Picasso from its resource id. Outside company
 * mode, the image index picks a section: 0 health services, 1 accident, 2 all companies, 3 doctor
 * search, 4 traffic violations, 5 products. The chosen fragment replaces the container view
 * through the fragment manager held by the Utils singleton and is put on the back stack. In
 * company mode, or for an index above 5, no fragment is made and the tap does nothing.
 */
package com.ValvaTix.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.ValvaTix.Fragments.AllCompaniesFragment;
import com.ValvaTix.Fragments.ProductsFragment;
import com.ValvaTix.R;
import com.ValvaTix.SectionAccident.AccidentFragments.MainAccidentFragment;
import com.ValvaTix.SectionDoctors.Fragments.SearchDoctorsFragment;
import com.ValvaTix.SectionHealthServices.MainHealthServicesFragment;
import com.ValvaTix.SectionViolation.TrafficViolationFragment;
import com.ValvaTix.Utils.Utils;
import com.squareup.picasso.Picasso;

public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {
    /**
     * The constructor replaces this array; it must not be null, since getItemCount reads its
     * length directly.
     */
    private Integer[] images = {};
    private Context context;
    /**
     * When true, taps never open a section, as every branch below is skipped.
     */
    private boolean isCompany = false;

    public DataAdapter(Context context, Integer[] data, boolean isCompany, RecyclerView mainRecycle) {
        this.images = data;
        this.isCompany = isCompany;
        this.context = context;
    }

    @Override
    public DataAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_img, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final DataAdapter.ViewHolder viewHolder, final int i) {

        // load with an int takes a drawable resource id; fit sizes it to the ImageView.
        Picasso.with(context).load(images[i]).fit().into(viewHolder.img_android);
        viewHolder.img_android.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stays null unless one of the index checks below matches.
                Fragment fragment = null;
                // The checks are separate ifs, but each index matches at most one, so order does
                // not matter.
                if (!isCompany) {
                    // The index is the adapter position captured at bind time, so the menu order
                    // must match the images array order.
                    if (i == 0)
                        fragment = new MainHealthServicesFragment();
                    if (i == 1)
                        fragment = new MainAccidentFragment();
                    if (i == 2)
                        fragment = new AllCompaniesFragment();
                    if (i == 3)
                        fragment = new SearchDoctorsFragment();
                    if (i == 4)
                        fragment = new TrafficViolationFragment();
                    if (i == 5)
                        fragment = new ProductsFragment();

                }
                // The null check covers company mode and any index past the six handled ones.
                if (fragment != null) {
                    FragmentTransaction fragmentTransaction = Utils.getInstance().getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.containerView, fragment);
                    // Adding to the back stack lets Back return to this menu.
                    fragmentTransaction.addToBackStack("");
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One cell per image, e.g. six images give six cells.
        return images.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_android;

        public ViewHolder(View view) {
            super(view);

            img_android = view.findViewById(R.id.item_image);

        }
    }

}
