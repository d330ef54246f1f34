/*
 * Fixes Paged's type argument to CareerCategory so Gson can resolve the element type from this
 * class.
 */
package com.dorratec.android.dorratec.api.models;

public class PagedCareerCategory extends Paged<CareerCategory> {
}
