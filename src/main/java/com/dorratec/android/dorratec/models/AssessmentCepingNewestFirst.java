/*
 * Comparator that puts the ceping with the larger parsed modified time first, returning 1 when t2
 * is newer. Equal times return 0, and Collections.sort, being stable, keeps such cepings in their
 * original order.
 */
package com.dorratec.android.dorratec.models;

import com.dorratec.android.dorratec.api.AssessmentApi.Cepings.Ceping;
import com.dorratec.android.dorratec.ui.Utils;

import java.util.Comparator;

// Orders by modified time, newest first.
final class AssessmentCepingNewestFirst implements Comparator<Ceping> {
  @Override public int compare(Ceping t1, Ceping t2) {
    long t2mod = Utils.getAssessmentTimeLong(t2.modified);
    long t1mod = Utils.getAssessmentTimeLong(t1.modified);
    if (t2mod > t1mod) {
      return 1;
    } else if (t2mod < t1mod) return -1;

    return 0;
  }
}
