/*
 * Binds GridData items to grid cells inflated from grid_layout, showing each item's icon resource
 * and folder title. ArrayAdapter holds the list, and getView reuses recycled cells by keeping
 * their looked-up child views in a ViewHolder stored as the view's tag.
 */
package com.drabevan.pocketbookmarkfree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;

public class GridAdapter extends ArrayAdapter<GridData> {
    public GridAdapter(Context context, ArrayList<GridData> gridDataArrayList) {
        // Resource id 0 is passed because getView inflates its own layout instead of using
        // ArrayAdapter's default one.
        super(context, 0, gridDataArrayList);

    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridData gridData=getItem(position);

        ViewHolder viewHolder;

        // A null convertView means no recycled cell is available, so one is inflated and its
        // children are looked up once; otherwise the holder saved as the tag is read back.
        if(convertView== null)

        {
            convertView= LayoutInflater.from(getContext()).inflate(R.layout.grid_layout, parent, false);

            viewHolder= new ViewHolder();
            viewHolder.icon= convertView.findViewById(R.id.img_icon);
            viewHolder.lbl= convertView.findViewById(R.id.txt_title);
            viewHolder.cardView= convertView.findViewById(R.id.card1);

            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }

        viewHolder.icon.setImageResource(gridData.icon);
        viewHolder.lbl.setText(gridData.folderTitle);

        return convertView;
    }

    private class ViewHolder{
        private CardView cardView;
        private ImageView icon;
        private TextView lbl;
    }
}
