/*
 * Adapter that shows every PreferenceElement as a text row with an optional icon, an optional
 * subtitle and optional colors, all looked up by resource name. A row tap sends activity items to
 * presenter.resolveActivityItem, shows dialog items in an AlertDialog with the item's title and
 * info, and passes any other element with its position to onPreferenceItemClick. The adapter-wide
 * context is set inside TextViewHolder's constructor, so onBindViewHolder and the dialog use the
 * context of the most recently created holder. RecyclerView always creates a holder before binding
 * it.
 */
package com.alravik.android.news.features.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.news.R;
import com.alravik.android.news.settings.home_selection.DefaultHomeServiceImpl;

import java.util.List;

public class PreferenceScreenAdapter extends RecyclerView.Adapter {
    private List<PreferenceElement> items;
    private SettingsPresenter presenter;
    private IPreferencesRepository preferences;
    /**
     * Set only by TextViewHolder's constructor, so it stays null until the first holder exists.
     */
    private Context context;

    public PreferenceScreenAdapter(List<PreferenceElement> items, SettingsPresenter presenter, IPreferencesRepository preferences) {
        this.items = items;
        this.presenter = presenter;
        this.preferences = preferences;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final TextViewHolder viewHolder = new TextViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.settings_item_text_view, parent, false));

        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative binding position means the holder is not bound to an item right now,
                // for example while it is being removed, so the tap is ignored.
                if (viewHolder.getBindingAdapterPosition() >= 0) {
                    PreferenceElement element = items.get(viewHolder.getBindingAdapterPosition());
                    if (PrefType.ACTIVITY_ITEM.equals(element.getTypeId())) {
                        presenter.resolveActivityItem(element);
                    } else if (PrefType.DIALOG_ITEM.equals(element.getTypeId())) {
                        DialogItem item = (DialogItem) element;
                        // The dialog uses the adapter's context taken from a holder view, and its
                        // single button only dismisses it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(item.getDialogTitle());
                        builder.setMessage(item.getDialogInfo());
                        builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    } else {
                        presenter.onPreferenceItemClick(viewHolder.getBindingAdapterPosition(), element);
                    }
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PreferenceElement element = items.get(position);

        TextViewHolder textViewHolder = (TextViewHolder) viewHolder;
        if (element.getIcon() != null) {
            textViewHolder.icon.setVisibility(View.VISIBLE);
            // Icons are given as drawable names and turned into resource ids at bind time, using
            // the holder's package.
            int res = context.getResources().getIdentifier(element.getIcon(), "drawable", context.getPackageName());
            textViewHolder.icon.setImageResource(res);
        } else {
            textViewHolder.icon.setVisibility(View.GONE);
        }

        textViewHolder.title.setText(element.getTitle());
        // A non-empty description always wins. Without one, the default-home row shows the display
        // name of the saved selection, and any other row hides its subtitle.
        if (!element.getDescription().isEmpty()) {
            textViewHolder.subTitle.setText(element.getDescription());
            textViewHolder.subTitle.setVisibility(View.VISIBLE);
        } else if (element.getId() == PrefId.DEFAULT_HOME) {
            String savedSelection = preferences.getDefaultHomeSelection();
           String displayName =  DefaultHomeServiceImpl.INSTANCE.getCurrentDefaultHomeDisplayName(savedSelection);
            textViewHolder.subTitle.setText(displayName);
            textViewHolder.subTitle.setVisibility(View.VISIBLE);
        } else {
            textViewHolder.subTitle.setVisibility(View.GONE);
        }

        if (element.getBackgroundColor() != null) {
            // Background and text colors are also resource names. Without one, the standard colors
            // are applied, so a reused holder never keeps an earlier row's color.
            int color = context.getResources().getIdentifier(element.getBackgroundColor(), "color", context.getPackageName());
            textViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, color));
        } else {
            textViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.standard_background_color));
        }

        if (element.getTextColor() != null) {
            int color = context.getResources().getIdentifier(element.getTextColor(), "color", context.getPackageName());
            // A custom text color is used for both title and subtitle, while the defaults use
            // different colors for the two.
            textViewHolder.title.setTextColor(ContextCompat.getColor(context, color));
            textViewHolder.subTitle.setTextColor(ContextCompat.getColor(context, color));
        } else {
            textViewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.standard_prominent_text_color));
            textViewHolder.subTitle.setTextColor(ContextCompat.getColor(context, R.color.standard_secondary_text_color));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * An inner, non-static class so that its constructor can write the adapter's context field.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView subTitle;
        private LinearLayout layout;
        private ImageView icon;

        public TextViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.settings_preference_title);
            subTitle = (TextView) view.findViewById(R.id.settings_preference_sub_title);
            layout = (LinearLayout) view.findViewById(R.id.preference_layout);
            icon = (ImageView) view.findViewById(R.id.preference_icon);
            context = view.getContext();
        }
    }
}
