/*
 * Binds a list of AppItem to RecyclerView cells. Each holder inflates item_app once and keeps its
 * app_name view. Each bind sets the name and a click listener that sends an ACTION_VIEW intent for
 * the app's link. The adapter reads the list it was given on every call, so it shows whatever that
 * list holds when the RecyclerView asks.
 */
package adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivan.media.callerid.number.location.llc.R;

import java.util.ArrayList;

import model.AppItem;

/**
 * Splash app list cells: an icon placeholder and the app's name; a tap opens the app's link.
 */
public class SplashAppAdapter extends RecyclerView.Adapter<SplashAppAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<AppItem> apps;

    public SplashAppAdapter(Context context, ArrayList<AppItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AppItem app = apps.get(position);
        holder.name.setText(app.getName());
        // The listener is set again on every bind, so a recycled cell opens the link of its
        // current app, captured through the final local.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getLink())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            // The view lookup runs once per holder, not once per bind.
            name = (TextView) itemView.findViewById(R.id.app_name);
        }
    }
}
