/*
 * Feeds the layout's NotificationEntry list to a RecyclerView, one NotificationView row per entry.
 * Stable ids come from each entry's id, so RecyclerView can match rows across full refreshes. Each
 * bind points the row's delegate at the layout and calls show, which rebinds only when the entry
 * id changes.
 */
package com.brirotix.notification.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.notification.NotificationActivity;
import com.brirotix.orbic.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.NotificationEntry;
import unnamed.ViewFinder;

/**
 * Adapter for {@link NotificationLayout}.
 */
public final class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public LayoutInflater inflater;
    /**
     * setNotifications stores the list it is given, not a copy, so it is the same list the layout
     * changes.
     */
    public List<NotificationEntry> notifications = new ArrayList<>();
    /**
     * Null until setActivity is called; bind passes it to each row as it is.
     */
    public NotificationActivity activity;
    public NotificationLayout layout;

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public NotificationView notificationView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Each row is a container whose NotificationView is found by id inside the item
            // layout.
            this.notificationView = (NotificationView) ViewFinder.find(itemView, R.id.foreground_notification);
        }

        public static ViewHolder create(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.v_notification_item, parent, false);
            return new ViewHolder(view);
        }

        public void bind(NotificationActivity activity, NotificationEntry notification) {
            this.notificationView.show(activity, notification);
        }

        public NotificationView getNotificationView() {
            return notificationView;
        }
    }

    public NotificationAdapter(NotificationLayout layout) {
        this.layout = layout;
        // Stable ids require getItemId to be unique per entry; NotificationLayout hands out ids
        // from an increasing counter.
        this.setHasStableIds(true);
    }

    public void setActivity(NotificationActivity activity) {
        this.activity = activity;
    }


    public void setNotifications(List<NotificationEntry> notifications) {
        this.notifications = notifications;
        // Every change refreshes the whole list; stable ids let RecyclerView work out which rows
        // stayed.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.notifications.size();
    }

    @Override
    public long getItemId(int index) {
        // Maps a position to the entry's id. For example, with entries [id 5, id 4], position 0
        // reports 5.
        return this.notifications.get(index).id;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int index) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final NotificationEntry notification = notifications.get(index);
        // Set again on every bind because NotificationView resets its delegate to a no-op when it
        // is detached.
        viewHolder.getNotificationView().setDelegate(layout);

        viewHolder.bind(activity, notification);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Created once from the first parent's context and reused for every later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }

        return ViewHolder.create(inflater, parent);
    }
}
