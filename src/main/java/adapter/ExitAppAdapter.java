package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvivan.media.callerid.number.location.llc.R;

import java.util.ArrayList;

import model.AppItem;

/**
 * Exit screen grid cells: an icon placeholder and, when showNames is set, the app's name.
 * openOnTap is kept for the call but has nothing to switch here: ExitActivity's item listener
 * opens the tapped app.
 */
public class ExitAppAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<AppItem> apps;
    private final boolean showNames;

    public ExitAppAdapter(Context context, ArrayList<AppItem> apps, boolean openOnTap, boolean showNames) {
        this.context = context;
        this.apps = apps;
        this.showNames = showNames;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell comes back still holding the last app's name and visibility, so both are
        // set again on every call.
        View cell = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_app, parent, false);
        TextView name = (TextView) cell.findViewById(R.id.app_name);
        name.setText(apps.get(position).getName());
        // GONE rather than INVISIBLE, so a hidden name takes no room in the cell.
        name.setVisibility(showNames ? View.VISIBLE : View.GONE);
        return cell;
    }
}
