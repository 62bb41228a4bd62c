package model;

/**
 * A member of a cached group with the day's count that the list ranks by.
 */
public class GroupMember {
    public long uid;
    public String nickname;
    public String avatar;
    public int sex;
    public int smokeCount;
}
