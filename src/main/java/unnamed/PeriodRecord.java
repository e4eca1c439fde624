/*
 * Plain mutable record of a level, start and end dates, an account, and lists of members and album
 * entries.
 */
package unnamed;

import java.util.Date;
import java.util.List;

public class PeriodRecord {
    public List<DriveMember> attachments;
    public List<AlbumItem2> entries;
    public MediaItem7 account;
    public int level;
    public Date startDate;
    public Date endDate;
}
