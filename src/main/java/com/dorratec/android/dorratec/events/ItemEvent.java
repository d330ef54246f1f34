/*
 * Lets an event hand over the deck Item it concerns.
 */
package com.dorratec.android.dorratec.events;

import com.dorratec.android.dorratec.ui.deck.Item;

public interface ItemEvent {
    public Item getItem();
}
