package model;

/**
 * A cached group. syncedMembers and totalMembers are the member versions held here and on the
 * server; the update times tell when today's and yesterday's counts were last fetched.
 */
public class CacheEntry {
    public long id;
    public String name;
    public String password;
    public String desc;
    public String avatarUrl;
    public int memberCount;
    public long manageUid;
    public long syncedMembers;
    /**
     * Read from group_member_version_server; syncedMembers comes from group_member_version_local.
     */
    public long totalMembers;
    public long todayUpdateTime;
    public long ydayUpdateTime;
}
