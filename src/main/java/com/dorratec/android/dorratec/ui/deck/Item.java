/*
 * Defines the base for every deck row: a subclass builds its view in createView, then updateView
 * fills it using an ItemContext shared across rows. onEvent and updateView do nothing here and are
 * hooks to override. ItemContext carries the current account and a lookup of field-of-study extras
 * keyed by id.
 */
package com.dorratec.android.dorratec.ui.deck;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.dorratec.android.dorratec.events.ItemEvent;
import com.dorratec.android.dorratec.models.AccountExtra;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;

import java.util.Collection;
import java.util.HashMap;

public abstract class Item {
    protected Fragment fragment;

    public Item(Fragment fragment) {
        this.fragment = fragment;
    }

    public abstract View createView(Context context, ViewGroup parent);

    public void onEvent(ItemEvent event) {

    }

    public void updateView(View v, ItemContext mItemContext) {
    }

    public static class ItemContext {
        private AccountExtra account;
        private HashMap<String, FieldOfStudyExtra> returnFieldOfStudies = new HashMap<String, FieldOfStudyExtra>();

        public AccountExtra getAccount() {
            return account;
        }

        public HashMap<String, FieldOfStudyExtra> getFieldOfStudyExtras() {
            return returnFieldOfStudies;
        }

        /**
         * The setters are package-private, so only classes in this package can fill the context
         * that items read.
         */
        void setAccount(AccountExtra account) {
            this.account = account;
        }

        /**
         * An entry with a repeated id replaces the earlier one. The map is never cleared, so
         * entries from earlier calls stay unless overwritten.
         */
        void setFieldOfStudiesExtras(Collection<FieldOfStudyExtra> fieldOfStudyExtras) {
            for (FieldOfStudyExtra extra : fieldOfStudyExtras) {
                returnFieldOfStudies.put(extra.getId(), extra);
            }
        }
    }
}
