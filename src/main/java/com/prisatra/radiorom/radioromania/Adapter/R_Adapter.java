/*
 * Shows a list of Radio_Data as RecyclerView rows, each with a name, an icon, a description and a
 * star button. Favourite state is kept in the default SharedPreferences as one boolean per
 * station, keyed by the station name. Each star's view tag holds "True" or "False" to match that
 * stored value, so the click handler knows which way to flip it. Taps on a whole row go to an
 * optional listener as the adapter position, while star taps are handled here and do not reach
 * that listener.
 */
package com.prisatra.radiorom.radioromania.Adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prisatra.radiorom.radioromania.Model.Radio_Data;
import com.prisatra.radiorom.radioromania.R;

import java.util.ArrayList;

public  class R_Adapter extends RecyclerView.Adapter<R_Adapter.MyViewHolder>{


    private final String TYPE;
    /**
     * The caller's own list object is kept, not a copy, and binding and getItemCount read from it
     * directly.
     */
    private final ArrayList<Radio_Data> Recieved_Data;
    private final Activity context;
    /**
     * Null until setOnOptionButtonClickListener is called, and until then row taps do nothing.
     */
    private onOptionButtonClickListener onOptionButtonClickListener;



    public R_Adapter(Activity context, ArrayList<Radio_Data> Recived, String TYPE) {

        super();
        this.context = context;
        this.TYPE = TYPE;
        Recieved_Data=Recived;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        ImageView imageView;
        TextView extratxt;
        ImageView fav;

        MyViewHolder(View itemView) {
            super(itemView);
            txtTitle =itemView.findViewById(R.id.item);
            imageView = itemView.findViewById(R.id.icon);
            extratxt = itemView.findViewById(R.id.textView1);
            fav=itemView.findViewById(R.id.favButton);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the row is tapped, so the listener gets the row's
                    // current position, or RecyclerView.NO_POSITION (-1) if the item is being
                    // removed.
                    if (onOptionButtonClickListener != null) onOptionButtonClickListener.onButtonClicked(getAdapterPosition());

                }
            });

        }


    }
    public void setOnOptionButtonClickListener(onOptionButtonClickListener  l){

        onOptionButtonClickListener = l;
    }
    public interface onOptionButtonClickListener {

        void onButtonClicked(int position);
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, but parent is still
        // passed so the row's layout params apply.
        View v = LayoutInflater.from(context).inflate(R.layout.row_layout, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Radio_Data data = Recieved_Data.get(position);
        holder.txtTitle.setText(data.getRadio_Name());
        holder.imageView.setImageResource(data.getImage_ID());
        holder.extratxt.setText(data.getRadio_Description());

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A station with no stored key counts as not a favourite, and two stations with the same
        // name would share one flag.
        Boolean flag = preferences.getBoolean(data.getRadio_Name(), false);
        if(flag==false) {
            holder.fav.setImageResource(R.drawable.ic_star_white);
            holder.fav.setTag("False");
        }
        else {
            holder.fav.setImageResource(R.drawable.ic_star_y);
            holder.fav.setTag("True");
        }
        // A new listener is set on every bind and replaces the one from the holder's previous
        // item, so a recycled row toggles the station it now shows.
        holder.fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tag=(String) holder.fav.getTag();
                if(tag.equals("True"))
                {
                    SharedPreferences favs = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = favs.edit();
                    editor.putBoolean(data.getRadio_Name(), false);
                    holder.fav.setImageResource(R.drawable.ic_star_white);
                    holder.fav.setTag("False");
                    // commit writes synchronously, so the flag is stored before the toast appears
                    // and before a later bind reads it.
                    editor.commit();
                    Toast.makeText(context, data.getRadio_Name()+" a fost sters de la favorite!",Toast.LENGTH_SHORT).show();


                }
                else if(tag.equals("False")) {
                    SharedPreferences favs = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = favs.edit();
                    editor.putBoolean(data.getRadio_Name(), true);
                    holder.fav.setImageResource(R.drawable.ic_star_y);
                    holder.fav.setTag("True");
                    editor.commit();
                    Toast.makeText(context, data.getRadio_Name()+" a fost adaugat la favorite!",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    @Override
    public int getItemCount() {
        return Recieved_Data.size();
    }
}
