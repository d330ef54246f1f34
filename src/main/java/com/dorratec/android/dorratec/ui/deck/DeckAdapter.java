/*
 * Backs a list of mixed Item rows with cursor-based paging, keeping items in order and appending a
 * trailing loading row while more data may exist. Asking for any position past the real items
 * returns a shared LoadingItem. If no load is in flight and the list is visible, that same request
 * triggers the subclass's load(), and setCursor then decides whether another page is pending. Each
 * row's view type is the index of its class in classes, which grows as new item classes are added.
 * A shared ItemContext carries the account and fields of study to every row's updateView.
 */
package com.dorratec.android.dorratec.ui.deck;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.dorratec.android.dorratec.events.ItemEvent;
import com.dorratec.android.dorratec.models.AccountExtra;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.nhaarman.listviewanimations.util.Swappable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class DeckAdapter extends BaseAdapter implements ListAdapter, Swappable {
    protected Context context;
    /**
     * Registry of row classes. An item's view type is its index here, so indices must stay below
     * getViewTypeCount.
     */
    protected List<Class<? extends Item>> classes;
    protected List<Item> items;

    /**
     * Paging state: cursor is the next-page token, isLoading blocks repeated load() calls, and
     * isMore adds the trailing loading row to getCount.
     */
    protected String cursor;
    protected LoadingItem loading;
    protected boolean isLoading;
    protected boolean isMore;

    private Item.ItemContext itemContext;

    private boolean isVisibleToUser = true;

    public DeckAdapter(Context context) {
        this.classes = new ArrayList<>();
        this.items = new ArrayList<>();

        this.cursor = null;
        this.loading = null;
        this.isLoading = false;
        this.isMore = true;

        this.itemContext = new Item.ItemContext();

        this.context = context;
        // Registers LoadingItem first so it maps to view type 0.
        this.classes.add(LoadingItem.class);
    }

    public DeckAdapter(final Context context, final List<Class<? extends Item>> classList) {
        this.classes = new ArrayList<>();
        this.items = new ArrayList<>();

        this.cursor = null;
        this.loading = null;
        this.isLoading = false;
        this.isMore = true;

        this.itemContext = new Item.ItemContext();

        this.context = context;
        this.classes.clear();
        this.classes.addAll(classList);
    }

    public void addItem(Item item) {
        items.add(item);

        // Each class is registered once, and a class keeps its first index, so its view type stays
        // stable.
        if (!classes.contains(item.getClass())) {
            classes.add(item.getClass());
        }
    }

    public void addItem(Item item, int position) {
        items.add(position, item);

        if (!classes.contains(item.getClass())) {
            classes.add(item.getClass());
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    public void clearItems() {
        stopLoadingItem();
        items.clear();
    }

    @Override
    public int getCount() {
        // With isMore set, one extra row is counted for the loader. For example, 15 items with
        // isMore give 16 rows, and position 15 is the loading row.
        int count = items.size();
        if (isMore) {
            count += 1;
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        Object result = null;
        if (items.size() > 0 && i < items.size()) {
            result = items.get(i);
        } else {
            // A load starts once per page: isLoading stays true until refresh, or setCursor with a
            // non-null cursor, resets it. Nothing loads while the list is marked not visible.
            if (!isLoading && isVisibleToUser) {
                isLoading = true;
                load();
            }
            if (loading == null) {
                loading = new LoadingItem();
            }
            // Index 0 here means there are no real items, so the loader is told it stands for the
            // empty first state.
            loading.setEmpty(i == 0);
            result = loading;
        }
        return result;
    }

    @Override
    public long getItemId(int i) {
        // The id is the item's hashCode; calling getItem here can itself start load() for the
        // loading row.
        Object result = getItem(i);
        return result.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        Item item = (Item) getItem(position);
        return classes.indexOf(item.getClass());
    }

    public List<Item> getItems() {
        return items;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Item item = (Item) getItem(i);
        if (view == null || view.getTag() == item.getClass()) {
            view = item.createView(context, viewGroup);
            view.setLongClickable(true);
            view.setTag(item.getClass());
        }
        item.updateView(view, itemContext);
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Fixed upper bound on distinct row classes, so classes may hold at most 32 entries.
        return 32;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Resets to an empty first page: refresh clears the cursor and flags, then isMore is set again
     * so the loader row appears and the next getItem past the end calls load().
     */
    public void init() {
        stopLoadingItem();
        items.clear();
        loading = null;
        refresh();
        isMore = true;
        notifyDataSetChanged();
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    public abstract void load();

    /**
     * Events for items not held here are ignored. Otherwise the item updates itself and every row
     * is rebound.
     */
    public void onItemEvent(ItemEvent event) {
        Item eventItem = event.getItem();
        if (items.contains(eventItem)) {
            eventItem.onEvent(event);
            notifyDataSetChanged();
        }
    }

    public void refresh() {
        this.cursor = null;
        this.isLoading = false;
        this.isMore = false;
    }

    public void removeItem(final Item item) {
        stopLoadingItem();
        items.remove(item);
    }

    public void removeItem(final List<Item> itemList) {
        stopLoadingItem();
        items.removeAll(itemList);
    }

    /**
     * A null cursor marks the last page: isMore false drops the loading row and isLoading true
     * blocks further load() calls. A non-null cursor re-arms loading for the next page.
     */
    public void setCursor(String cursor) {
        this.cursor = cursor;
        isLoading = this.cursor == null;
        isMore = this.cursor != null;
    }

    public void setVisibleToUser(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
    }

    public void stopLoadingItem() {
        if (loading != null) {
            loading.stopAnimation();
        }
    }

    @Override
    public void swapItems(int i1, int i2) {
        // set returns the replaced element, which is then written at i2. Position i2 must hold a
        // real item, not the loading row.
        Item first = items.set(i1, (Item) getItem(i2));
        notifyDataSetChanged();
        items.set(i2, first);
    }

    public void updateContext(AccountExtra accountExtra) {
        itemContext.setAccount(accountExtra);
        notifyDataSetChanged();
    }

    public void updateContext(Collection<FieldOfStudyExtra> fieldOfStudyExtras) {
        itemContext.setFieldOfStudiesExtras(fieldOfStudyExtras);
        notifyDataSetChanged();
    }
}
