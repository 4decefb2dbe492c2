/*
 * Sends taps and long presses on RecyclerView rows to listeners, which receive the row's adapter
 * position. obtain returns the instance stored in the RecyclerView's tag under
 * R.id.item_click_support, or creates one; the constructor stores it there and registers the
 * attach listener. Each child view that attaches gets the shared handlers for whichever listeners
 * are set at that moment. The handlers then look up the view's holder and position. Both listener
 * fields are read again on every event, so replacing a listener also affects views that are
 * already wired.
 */
package com.obdelor.emutterpass.helper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelor.emutterpass.R;

public class ItemClickSupport {

    public final RecyclerView recyclerView;
    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;

    public View.OnClickListener onClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(itemClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                itemClickListener.onItemClick(recyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    public View.OnLongClickListener onLongClickHandler = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if(itemLongClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                // Returning the listener's result lets it decide whether the long press is
                // consumed; with no listener, false leaves the event unhandled.
                return itemLongClickListener.onItemLongClick(recyclerView, holder.getAdapterPosition(), v);
            }
            return false;
        }
    };

    public RecyclerView.OnChildAttachStateChangeListener attachStateListener
            = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Only children that attach while a listener is non-null are wired, so a view already
            // on screen when setItemClickListener is first called has no handler until it attaches
            // again.
            if (itemClickListener != null) {
                view.setOnClickListener(onClickHandler);
            }
            if (itemLongClickListener != null) {
                view.setOnLongClickListener(onLongClickHandler);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    };

    public ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(attachStateListener);
    }

    public static ItemClickSupport obtain(RecyclerView recyclerView) {
        ItemClickSupport support = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(recyclerView);
        }
        return support;
    }

    public ItemClickSupport setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }


    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, int position, View v);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView parent, int position, View v);
    }
}
