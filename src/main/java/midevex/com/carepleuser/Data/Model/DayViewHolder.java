/*
 * Caches one calendar cell's text and dot views plus its DayInfo, stored as the view tag.
 */
package midevex.com.carepleuser.Data.Model;

import android.widget.ImageView;
import android.widget.TextView;

public class DayViewHolder {

    public TextView tvItemGridView;
    public ImageView dotBefore;
    public ImageView dotAfter;
    public ImageView dotSelect;

    public DayInfo dayInfo;

}
