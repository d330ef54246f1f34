/*
 * Fixes Paged's type argument to Career so Gson can resolve the element type from this class.
 */
package com.dorratec.android.dorratec.api.models;

public class PagedCareer extends Paged<Career> {
}
