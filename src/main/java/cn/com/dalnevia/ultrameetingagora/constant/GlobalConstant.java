/*
 * Process-wide static store for the current meeting's members. allUserMembers holds everyone,
 * bigViewMember is the member with main video, screenVideoMembers is the small-view list that
 * leaves out the big-view member, and handUpMembers tracks raised hands. Instance methods reached
 * through getInstance change these static lists. onUserJoined builds a ScreenVideoMember from a
 * MeetingMember and ranks it into both lists, onUserLeave removes it, bigViewChanged reconciles
 * the lists after is_video_main flags change, and clearMeetingData resets everything along with
 * MeetingControlConstant's meeting fields. The lists are plain ArrayLists without locking, so they
 * should be read and changed from one thread.
 */
package cn.com.dalnevia.ultrameetingagora.constant;

import cn.com.dalnevia.ultrameetingagora.agora.AgoraSDKManager;
import cn.com.dalnevia.ultrameetingagora.bean.MeetingMember;
import cn.com.dalnevia.ultrameetingagora.bean.ScreenVideoMember;
import cn.com.dalnevia.ultrameetingagora.utils.UltraLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GlobalConstant {

    /**
     * Null whenever no member carries is_video_main; while it is set, that member is kept out of
     * screenVideoMembers.
     */
    public static ScreenVideoMember bigViewMember;

    /**
     * Ordered by sortAllMember: self first, then admins, then the main-video member, then the
     * remaining members by entry time.
     */
    public static List<ScreenVideoMember> allUserMembers = new ArrayList<>();

    public static List<ScreenVideoMember> screenVideoMembers = new ArrayList<>();

    /**
     * Holds each user id at most once through addHandUpMember; onUserLeave does not prune it, and
     * only removeToHandUpMembers or clearMeetingData remove entries.
     */
    public static List<ScreenVideoMember> handUpMembers = new ArrayList<>();

    //全局
    public static boolean hasLoginRTM = false;

    /**
     * volatile is what makes the double-checked locking in getInstance work, because it stops
     * another thread from seeing a partly constructed instance.
     */
    private static volatile GlobalConstant globalConstant;

    /**
     * Entry times are compared at one-second precision, so two members who joined in the same
     * second compare as equal. SimpleDateFormat is not thread-safe, so this shared instance must
     * not be parsed from several threads at once.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * The class has no instance fields, so the singleton carries no state of its own; all of its
     * data lives in static fields.
     */
    private GlobalConstant() {
    }

    /**
     * The outer null check skips the lock once the instance exists, and the inner check stops two
     * threads that both passed the first check from each creating one.
     */
    public static GlobalConstant getInstance() {

        if (globalConstant == null) {
            synchronized (GlobalConstant.class) {
                if (globalConstant == null) {
                    globalConstant = new GlobalConstant();
                }
            }
        }
        return globalConstant;
    }


    /**
     * Counts members with audio or video on, and returns 0 for an empty list. For example, members
     * with (audio on, video off), (audio off, video on) and (both off) give 2.
     */
    public static int avCount() {
        if (allUserMembers.size() == 0) {
            return 0;
        }
        int count = 0;
        for (ScreenVideoMember member : allUserMembers) {
            if (member.isIs_audio_on() || member.isIs_video_on()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts only members with video on; the three members in the avCount example give 1.
     */
    public static int videoCount() {
        if (allUserMembers.size() == 0) {
            return 0;
        }
        int count = 0;
        for (ScreenVideoMember member : allUserMembers) {
            if (member.isIs_video_on()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the first member whose creator flag is set, or null. onUserJoined sets that flag
     * when the user id equals MeetingControlConstant.creator_id.
     */
    public static ScreenVideoMember getCreator() {
        if (allUserMembers.size() == 0) {
            return null;
        }
        for (ScreenVideoMember member : allUserMembers) {
            if (member.isCreator()) {
                return member;
            }
        }
        return null;
    }

    /**
     * Returns true when any member other than userId entered strictly earlier than the current
     * user. For example, with self at 10:00:05, A at 10:00:00 and B at 10:00:03, hasBeforeSelf(A)
     * is true because of B. It returns false when self is not found. A null or malformed
     * entry_time throws, and the catch turns that into false unless an earlier member had already
     * returned true.
     */
    public static boolean hasBeforeSelf(int userId) {
        ScreenVideoMember self = getMemberById(MeetingControlConstant.currUserId);
        if (self != null) {
            try {
                long selfTime = dateFormat.parse(self.getEntry_time()).getTime();
                UltraLog.e("my time : " + selfTime);
                for (ScreenVideoMember member : allUserMembers) {
                    if (member.getUser_id() != userId) {
                        // Every member other than userId is parsed, self included; self's own time
                        // is equal to selfTime, so it never counts as earlier.
                        long memberTime = dateFormat.parse(member.getEntry_time()).getTime();
                        UltraLog.e("user time : " + memberTime);
                        if (memberTime < selfTime) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {}
        }
        return false;
    }

    public static ScreenVideoMember getMemberById(int user_id) {
        for (ScreenVideoMember member : allUserMembers) {
            if (member.getUser_id() == user_id) {
                return member;
            }
        }
        return null;
    }

    /**
     * Searches the small-view list rather than all members. A null result means the member is not
     * shown there, for example because it is the big-view member.
     */
    public static ScreenVideoMember getMemberById2(int user_id) {
        for (ScreenVideoMember member : screenVideoMembers) {
            if (member.getUser_id() == user_id) {
                return member;
            }
        }
        return null;
    }


    /**
     * Ignores an id that already exists, so flags carried by a repeated join for that id are not
     * applied. New members are never marked as self. Each new member gets its own SurfaceView.
     */
    public void onUserJoined(MeetingMember user) {

        if (getMemberById(user.getUser_id()) != null) {
            //已存在的用户不重复创建
            return;
        }
        ScreenVideoMember member = new ScreenVideoMember();
        member.setUser_id(user.getUser_id());
        member.setUser_name(user.getUser_name());
        member.setPlatform(user.getPlatform());
        member.setIs_video_on(user.isIs_video_on());
        member.setIs_audio_on(user.isIs_audio_on());
        member.setIs_audio_enable(user.isIs_audio_enable());
        member.setIs_video_enable(user.isIs_video_enable());
        member.setIs_admin(user.isIs_admin());
        member.setIs_hand_up(user.isIs_hand_up());
        member.setIs_video_main(user.isIs_video_main());
        member.setSelf(false);
        member.setEntry_time(user.getEntry_time());
        // The creator flag depends on MeetingControlConstant.creator_id, so that id must be set
        // before joins are processed; clearMeetingData resets it to 0.
        if (user.getUser_id() == MeetingControlConstant.creator_id) {
            member.setCreator(true);
        } else {
            member.setCreator(false);
        }
        member.setSurfaceView(AgoraSDKManager.getInstance().createSurfaceView());

        allUserMembers.add(member);
        // A main-video member replaces bigViewMember directly and is not added to the small-view
        // list.
        if (member.isIs_video_main()) {
            bigViewMember = member;
        } else {
            screenVideoMembers.add(member);
        }

        // The member is added first and then re-ranked. sortAllMember removes the entry that was
        // just added and reinserts it at its ranked position. sortScreenMember returns at once for
        // a big-view member, because getMemberById2 does not find it.
        sortAllMember(member);
        sortScreenMember(member);


        UltraLog.e("===================== join ========================");
        for (ScreenVideoMember member1 : allUserMembers) {
            UltraLog.e("member all join: " + member1.getUser_id());
        }
        UltraLog.e("===================== join ========================");

        UltraLog.e("===================== join 2 ========================");
        for (ScreenVideoMember member1 : allUserMembers) {
            UltraLog.e("member all join 2: " + member1.getUser_id());
        }
        UltraLog.e("===================== join 2 ========================");
    }

    /**
     * Removes every entry with this id from both member lists and clears bigViewMember if it
     * matches; handUpMembers is left unchanged.
     */
    public void onUserLeave(int user_id) {
        if (bigViewMember != null && bigViewMember.getUser_id() == user_id) {
            bigViewMember = null;
        }
        Iterator<ScreenVideoMember> allMemberIterator = allUserMembers.iterator();
        while (allMemberIterator.hasNext()) {
            ScreenVideoMember member = allMemberIterator.next();
            if (member.getUser_id() == user_id) {
                allMemberIterator.remove();
            }
        }
        Iterator<ScreenVideoMember> screenVideoMemberIterator = screenVideoMembers.iterator();
        while (screenVideoMemberIterator.hasNext()) {
            ScreenVideoMember member = screenVideoMemberIterator.next();
            if (member.getUser_id() == user_id) {
                screenVideoMemberIterator.remove();
            }
        }


        UltraLog.e("===================== all ========================");
        for (ScreenVideoMember member : allUserMembers) {
            UltraLog.e("member all: " + member.getUser_id());
        }
        UltraLog.e("===================== all ========================");
        UltraLog.e("===================== screen ========================");
        for (ScreenVideoMember member : screenVideoMembers) {
            UltraLog.e("member screen: " + member.getUser_id());
        }
        UltraLog.e("===================== screen ========================");
    }


    /**
     * Gives the same result as the static getMemberById: the first member with this id, or null.
     */
    public ScreenVideoMember getMemberByUserId(int userId) {
        if (allUserMembers.size() == 0) {
            return null;
        }
        for (ScreenVideoMember item : allUserMembers) {
            if (item.getUser_id() == userId) {
                return item;
            }
        }
        return null;
    }


    /**
     * Expects the is_video_main flags on the member objects to be updated already. For example, if
     * the old big-view member A now has main false and B has main true, A is appended to the end
     * of the small-view list without re-sorting, bigViewMember becomes B, and B is removed from
     * the small-view list.
     */
    public void bigViewChanged() {
        if (bigViewMember != null && !bigViewMember.isIs_video_main()) {
            //大屏人有变化，移回到普通
            screenVideoMembers.add(bigViewMember);
        }
        // The loop does not stop at the first match, so when several members are flagged main, the
        // last one in allUserMembers order wins.
        for (ScreenVideoMember item : allUserMembers) {
            if (item.isIs_video_main()) {
                bigViewMember = item;
            }
        }
        // When no member is flagged main, the loop above leaves the old reference in place, so
        // this check is what clears it.
        if (getBigMember() == null) {
            //没有video_main的人时置空bigViewMember
            bigViewMember = null;
        }
        //去掉video_main=true的人
        Iterator<ScreenVideoMember> screenVideoMemberIterator = screenVideoMembers.iterator();
        while (screenVideoMemberIterator.hasNext()) {
            ScreenVideoMember member = screenVideoMemberIterator.next();
            if(member.isIs_video_main()){
                screenVideoMemberIterator.remove();
            }
        }

    }

    /**
     * Returns the first member flagged main in allUserMembers order, or null.
     */
    private ScreenVideoMember getBigMember() {

        for (ScreenVideoMember item : allUserMembers) {
            if (item.isIs_video_main()) {
                return item;
            }
        }
        return null;
    }

    /**
     * hasLoginRTM and MeetingControlConstant.currUserId are not reset, so both carry over into the
     * next meeting.
     */
    public void clearMeetingData() {

        MeetingControlConstant.isAdmin = false;
        MeetingControlConstant.isCreator = false;
        MeetingControlConstant.isLocked = false;
        MeetingControlConstant.currMeetingNo = 0;
        MeetingControlConstant.currMeetingName = "";
        MeetingControlConstant.currMeetingSubName = "";
        MeetingControlConstant.creator_id = 0;
        MeetingControlConstant.isReConnect = false;
        bigViewMember = null;
        allUserMembers.clear();
        screenVideoMembers.clear();
        handUpMembers.clear();
    }

    /**
     * Counts is_hand_up flags across allUserMembers rather than the size of handUpMembers; the two
     * can differ because leaving members stay in handUpMembers.
     */
    public int getHandUpNum() {
        int num = 0;
        for(ScreenVideoMember member : allUserMembers){
            if(member.isIs_hand_up()){
                num++;
            }
        }
        return num;
    }

    /**
     * Removes every main-flagged member from the small-view list without touching bigViewMember,
     * the same as the last step of bigViewChanged.
     */
    public void removeBigMemberForScreen(){
        for (ScreenVideoMember member : screenVideoMembers) {
            UltraLog.e("remove big from screen start------------------  " + member.getUser_id() + "   "+member.isIs_video_main());
        }

        Iterator<ScreenVideoMember> screenVideoMemberIterator= screenVideoMembers.iterator();
        while (screenVideoMemberIterator.hasNext()) {
            ScreenVideoMember next = screenVideoMemberIterator.next();
            if(next.isIs_video_main()){
                screenVideoMemberIterator.remove();
            }
        }
        for (ScreenVideoMember member : screenVideoMembers) {
            UltraLog.e("remove big from screen finish------------------  " + member.getUser_id()+ "   "+member.isIs_video_main());
        }
    }

    /**
     * When the id is already present, the stored object is kept and the new one is dropped; the
     * list keeps the order in which hands were first raised.
     */
    public void addHandUpMember(ScreenVideoMember member){
        for(ScreenVideoMember oldMember : handUpMembers){
            if(member.getUser_id() == oldMember.getUser_id()){
                return;
            }
        }
        handUpMembers.add(member);
    }

    /**
     * Removes every entry with the id; an empty list or an unknown id leaves the list unchanged.
     */
    public void removeToHandUpMembers(int user_id){

        if(handUpMembers.size() == 0){
            return;
        }

        Iterator<ScreenVideoMember> screenVideoMemberIterator = handUpMembers.iterator();
        while (screenVideoMemberIterator.hasNext()) {
            ScreenVideoMember next = screenVideoMemberIterator.next();
            if (next.getUser_id() == user_id) {
                screenVideoMemberIterator.remove();
            }
        }

    }

    /**
     * A no-op unless the member is already in the small-view list; otherwise it removes each copy
     * and reinserts the member. Take a list of [self (video on), X (video on), Y (video off)].
     * Inserting admin Z with video on calls findMe, which gives 1, so the list becomes [self, Z,
     * X, Y]. Inserting non-admin W with video on places W just before Y.
     */
    public void sortScreenMember(ScreenVideoMember insertMember){

        if (getMemberById2(insertMember.getUser_id()) == null) {
            return;
        }



        Iterator<ScreenVideoMember> iterator1= screenVideoMembers.iterator();
        while (iterator1.hasNext()) {
            ScreenVideoMember next = iterator1.next();
            if (next.getUser_id() == insertMember.getUser_id()) {
                iterator1.remove();
            }
        }


        // Index 0 is the fallback, so the member goes to the front in three cases: self with video
        // on, an admin with video on when self's video is off, and a main-flagged member with
        // video off.
        int inde = 0;
        UltraLog.e("99999999________ : " + insertMember.getUser_name());

        if (insertMember.isIs_video_on()) {
            UltraLog.e("&&&&&&&7 kaiship ");
            if (!insertMember.isSelf()) {
                if (!insertMember.isIs_admin()) {
                    inde = findIndexVideoOff();//不是自己也不是管理员，插在video关闭的人之前
                    UltraLog.e("inde--------------: " + inde);
                    if (inde == -1) {
                        inde = screenVideoMembers.size();
                    }
                } else {
                    int meIndex = findMe();//是管理员，插在自己之后
                    UltraLog.e("index______zhu______: " + meIndex);
                    if (meIndex != -1) {
                        inde = meIndex;
                    }
                }
            }
        } else {
            if (!insertMember.isIs_video_main()) {
                if (insertMember.isSelf()) {
                    inde = findIndexVideoOff();//自己video=false,插在第一个video=false的人之前
                } else {
                    if (insertMember.isIs_admin()) {
                        inde = findIndexVideoOffNotMe();//是管理员，又不是自己，插在第一个video=false且不是自己的人之前
                    } else {
                        // inde is set to -1 right after this call, so a member that is neither
                        // self nor admin and has video off is always appended at the end.
                        findIndexVideoOffNotMeLast(insertMember);
                        inde = -1;//不是管理员，也不是自己，插在最后
                    }
                }
            }

            // In the video-off branch, -1 from either finder means no video-off member was found,
            // so the member is appended.
            if (inde < 0) {
                inde = screenVideoMembers.size();
            }
        }

        UltraLog.e("&&&&&&&7 index: " + inde);
        screenVideoMembers.add(inde, insertMember);
    }

    /**
     * Removes each copy of the member and reinserts it; the member does not have to be present
     * beforehand. For example, take [self, AdminA, B (10:00:00), C (10:05:00)]. Plain member D
     * with entry time 10:02:00 lands at index 3, giving [self, AdminA, B, D, C].
     */
    public void sortAllMember(ScreenVideoMember insertMember) {

        Iterator<ScreenVideoMember> iterator = allUserMembers.iterator();
        while (iterator.hasNext()) {
            ScreenVideoMember next = iterator.next();
            if (next.getUser_id() == insertMember.getUser_id()) {
                iterator.remove();
            }
        }


        int index = -1;

        if (insertMember.isSelf()) {
            index = 0;
        } else {
            if (insertMember.isIs_admin()) {
                // Each admin is inserted just after self, ahead of admins placed earlier.
                index = findIndexNotMeAll();
            } else {
                if (insertMember.isIs_video_main()) {
                    index = findIndexNotMeNotAdminAll();
                } else {
                    index = findNotMeNotAdminNotMainAll(insertMember);
                }
            }
        }
        // -1 from any finder appends the member at the end.
        if (index >= 0) {
            allUserMembers.add(index, insertMember);
        } else {
            allUserMembers.add(insertMember);
        }
    }


    private int findIndexNotMe() {
        for (int i = 0; i < screenVideoMembers.size(); i++) {
            if (!screenVideoMembers.get(i).isSelf()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the slot just after self, but only when self's video is on; it returns -1 when self
     * is absent or self's video is off.
     */
    private int findMe() {
        for (int i = 0; i < screenVideoMembers.size(); i++) {
            if (screenVideoMembers.get(i).isSelf() && screenVideoMembers.get(i).isIs_video_on()) {
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * Returns the first member with video off, self included, or -1 when the list is empty or
     * every video is on.
     */
    private int findIndexVideoOff() {
        for (int i = 0; i < screenVideoMembers.size(); i++) {
            if (!screenVideoMembers.get(i).isIs_video_on()) {
                UltraLog.e("&&&&&&&7 bukai: " + i);
                return i;
            }
        }
        return -1;
    }


    private int findIndexVideoOffNotMe() {
        for (int i = 0; i < screenVideoMembers.size(); i++) {
            if (!screenVideoMembers.get(i).isSelf() && !screenVideoMembers.get(i).isIs_video_on()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Every member's entry_time is parsed before the filters are applied, so one unparsable time
     * anywhere ends the search with -1.
     */
    private int findIndexVideoOffNotMeLast(ScreenVideoMember bean) {
        try {
            long insertTime = dateFormat.parse(bean.getEntry_time()).getTime();
            for (int i = 0; i < screenVideoMembers.size(); i++) {
                ScreenVideoMember member = screenVideoMembers.get(i);
                long tmpTime = dateFormat.parse(member.getEntry_time()).getTime();
                // The comparison is strict, so a member with an equal entry time stays ahead of
                // the inserted one.
                if (!member.isSelf() && !member.isIs_video_on() && tmpTime > insertTime) {
                    return i;
                }
            }
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns 1 when self is at the front, 0 when self is absent, and -1 when the list holds only
     * self.
     */
    private int findIndexNotMeAll() {
        for (int i = 0; i < allUserMembers.size(); i++) {
            if (!allUserMembers.get(i).isSelf()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the slot after self and all admins, provided no plain member sits between admins.
     */
    private int findIndexNotMeNotAdminAll() {

        for (int i = 0; i < allUserMembers.size(); i++) {
            if (!allUserMembers.get(i).isSelf() && !allUserMembers.get(i).isIs_admin()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first plain member who entered strictly later, which keeps plain members in join
     * order. Any parse failure returns -1, so the member is appended.
     */
    private int findNotMeNotAdminNotMainAll(ScreenVideoMember bean) {

        try {
            long insertTime = dateFormat.parse(bean.getEntry_time()).getTime();
            for (int i = 0; i < allUserMembers.size(); i++) {
                ScreenVideoMember member = allUserMembers.get(i);
                long tmpTime = dateFormat.parse(member.getEntry_time()).getTime();
                if (!member.isSelf() && !member.isIs_admin() && !member.isIs_video_main() && tmpTime > insertTime) {
                    return i;
                }
            }

            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

    }
}
