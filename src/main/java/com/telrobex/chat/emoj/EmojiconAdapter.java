/*
 * Supplies grid cells for a list of emoji entries, inflating the item layout only for fresh cells
 * and caching their text and delete-icon views in a holder stored as the view tag. Each entry's
 * text picks one of three looks: a delete button, an empty cell, or the emoji text.
 */
package com.telrobex.chat.emoj;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrobex.chat.R;

import java.util.List;

public class EmojiconAdapter extends BaseAdapter {

    private List<Emojicon> emojicons;
    private Context context;

    public EmojiconAdapter(Context context, List<Emojicon> emojicons){
        this.context = context;
        this.emojicons = emojicons;
    }

    @Override public int getCount() {
        return emojicons != null ? emojicons.size() : 0;
    }

    @Override public Emojicon getItem(int position) {
        return emojicons.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {

        // Only fresh cells are inflated; recycled cells already carry a holder in their tag.
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.item_face, null);
            ViewHolder holder = new ViewHolder();
            holder.faceText = (TextView) convertView.findViewById(R.id.face_image);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        }

        Emojicon emojicon = getItem(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        String content = emojicon.getText();
        // Every branch sets the visibility of both views, since a recycled cell may still show the
        // look of its previous entry.
        if ("delete".equals(content)){
            holder.deleteIcon.setImageResource(R.mipmap.face_delete);
            holder.faceText.setVisibility(View.GONE);
            holder.deleteIcon.setVisibility(View.VISIBLE);
        }else if ("".equals(content)){
            holder.faceText.setVisibility(View.GONE);
            holder.deleteIcon.setVisibility(View.GONE);
        }else{
            ViewHolder holder2 = (ViewHolder) convertView.getTag();
            holder2.faceText.setText(content);
            holder2.faceText.setVisibility(View.VISIBLE);
            holder2.deleteIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder{
        TextView faceText;
        ImageView deleteIcon;
    }

}
