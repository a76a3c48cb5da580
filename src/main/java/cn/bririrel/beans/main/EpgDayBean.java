/*
 * Holds one EPG programme: id, name, parent name and id, broadcast start and end strings,
 * duration, stream info and bitrates. It also keeps numeric start and end times, st and et. Two
 * computed views rely only on st and et: the reservation status for a given time, and a display
 * label for the start time. Because getPlayingTime multiplies st by 1000 before treating it as
 * milliseconds, st is held in seconds.
 */
package cn.bririrel.beans.main;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class EpgDayBean {

    public enum ReservationStatus {
        RESERVATING, PLAYING, TIMEOUT, ERROR
    }

    // 获取预约视频的状态
    public ReservationStatus getReservationVideoStatus(long currentTime) {
        if (currentTime < st) {
            return ReservationStatus.RESERVATING;
        } else {
            if (currentTime >= et) {
                return ReservationStatus.TIMEOUT;
            }
        }
        return ReservationStatus.PLAYING;
    }

    /**
     * Builds a start-time label in the default time zone: "今天 HH:mm" when st falls on today's
     * date, otherwise "MM月DD日 HH:mm". For example, 09:07 on 5 March, not today, gives "03月05日
     * 09:07". Month, day, hour and minute are zero-padded by hand to two digits. Returns null if
     * any step throws.
     */
    public String getPlayingTime() {
        String result = null;
        @SuppressWarnings("unused")
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd HH:mm");
        try {
            Calendar c = Calendar.getInstance();
            // st is in seconds, so it is scaled to milliseconds for Calendar.
            c.setTimeInMillis(st * 1000);
            int year = c.get(Calendar.YEAR);
            int mouth = c.get(Calendar.MONTH) + 1;
            String mouthString;
            if (mouth < 10) {
                mouthString = "0" + mouth;
            } else {
                mouthString = "" + mouth;
            }
            int day = c.get(Calendar.DAY_OF_MONTH);
            String dayString;
            if (day < 10) {
                dayString = "0" + day;
            } else {
                dayString = "" + day;
            }

            Calendar date = Calendar.getInstance();
            int nowYear = date.get(Calendar.YEAR);
            int nowMouth = date.get(Calendar.MONTH) + 1;
            int nowDay = date.get(Calendar.DAY_OF_MONTH);

            String yearMouthDay;
            // Year, month and day must all match, so the same date in another year is not shown as
            // today.
            if (nowYear == year && nowMouth == mouth && nowDay == day) {
                yearMouthDay = "今天" + " ";
            } else {
                yearMouthDay = mouthString + "月" + dayString + "日" + " ";
            }

            int hour = c.get(Calendar.HOUR_OF_DAY);
            String hourString;
            if (hour < 10) {
                hourString = "0" + hour;
            } else {
                hourString = "" + hour;
            }
            int min = c.get(Calendar.MINUTE);
            String minString;
            if (min < 10) {
                minString = "0" + min;
            } else {
                minString = "" + min;
            }
            result = yearMouthDay + hourString + ":" + minString;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Seconds, read by getPlayingTime and getReservationVideoStatus.
     */
    private long st;// 开始时间
    /**
     * Exclusive end: a time equal to et already counts as TIMEOUT.
     */
    private long et;// 结束时间

    private long id;// 节目Id
    private String name;// 节目名称
    private String parentName;// 父名称
    private String parentId;// 父id
    private String duration;// 节目时长
    private String broadcasttime;// 播出开始时间

    private String broadcastendtime;// 播出结束时间

    private int[] bitrate = new int[0];//回看 转码码率
    private HlsBean transcode;// 直播转码节目流信息
    private HlsBean replay;// 直播回看节目流信息

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int[] getBitrate() {
        return bitrate;
    }

    public void setBitrate(int[] bitrate) {
        this.bitrate = bitrate;
    }

    public HlsBean getTranscode() {
        return transcode;
    }

    public void setTranscode(HlsBean transcode) {
        this.transcode = transcode;
    }

    public HlsBean getReplay() {
        return replay;
    }

    public void setReplay(HlsBean replay) {
        this.replay = replay;
    }

    public long getSt() {
        return st;
    }

    public void setSt(long st) {
        this.st = st;
    }

    public long getEt() {
        return et;
    }

    public void setEt(long et) {
        this.et = et;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getBroadcasttime() {
        return broadcasttime;
    }

    public void setBroadcasttime(String broadcasttime) {
        this.broadcasttime = broadcasttime;
    }

    public String getBroadcastendtime() {
        return broadcastendtime;
    }

    public void setBroadcastendtime(String broadcastendtime) {
        this.broadcastendtime = broadcastendtime;
    }

}
