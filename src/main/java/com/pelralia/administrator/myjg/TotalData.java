/*
 * Holds the site figures of one server message: project name, temperature-check counts,
 * headcounts, work-type shares, the latest arrived worker and team sizes. Gson fills the private
 * fields by reflection, and WorkTypeMapBean.setColor is the only setter, which the screen uses to
 * give each work type a display colour. A key missing from the JSON leaves its object or list
 * field null and its number 0, so readers must check nested beans and lists before they use them.
 */
package com.pelralia.administrator.myjg;

import java.util.List;

/**
 * The site figures the server pushes; Gson fills the fields from the JSON keys of the same names.
 */
public class TotalData {
    private String projectName;
    private TemperatureDataBean temperatureData;
    private CountMapBean countMap;
    private List<WorkTypeMapBean> workTypeMap;
    /**
     * userMap is one object, not a list, so each message carries at most one worker; the screens
     * keep their own list of recent ones.
     */
    private UserMapBean userMap;
    private List<TeamMapBean> teamMap;

    public String getProjectName() {
        return projectName;
    }

    public TemperatureDataBean getTemperatureData() {
        return temperatureData;
    }

    public CountMapBean getCountMap() {
        return countMap;
    }

    public List<WorkTypeMapBean> getWorkTypeMap() {
        return workTypeMap;
    }

    public UserMapBean getUserMap() {
        return userMap;
    }

    public List<TeamMapBean> getTeamMap() {
        return teamMap;
    }

    public static class TemperatureDataBean {
        /**
         * The field keeps the key's spelling, coldCont. Gson matches keys by field name, so
         * renaming the field would leave it at 0.
         */
        private int coldCont;
        private int normalCount;
        private int feverCount;

        public int getColdCont() {
            return coldCont;
        }

        public int getNormalCount() {
            return normalCount;
        }

        public int getFeverCount() {
            return feverCount;
        }
    }

    public static class CountMapBean {
        private int inCount;
        private int outCount;
        private int surplusCount;
        private int totalCount;

        public int getInCount() {
            return inCount;
        }

        public int getOutCount() {
            return outCount;
        }

        public int getSurplusCount() {
            return surplusCount;
        }

        public int getTotalCount() {
            return totalCount;
        }
    }

    public static class WorkTypeMapBean {
        private String workTypeName;
        /**
         * A fraction of 1: the tests send 1.0 divided by the number of work types, e.g. 0.25 for
         * four, which the list shows as 25%.
         */
        private double percentage;
        /** RRGGBB without '#', given by the screen so that list row and ring sector match. */
        private String color;

        public String getWorkTypeName() {
            return workTypeName;
        }

        public double getPercentage() {
            return percentage;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    public static class UserMapBean {
        private String userName;
        private String workTypeName;

        public String getUserName() {
            return userName;
        }

        public String getWorkTypeName() {
            return workTypeName;
        }
    }

    public static class TeamMapBean {
        private String teamName;
        /**
         * Each team's personCount is the height of its column in the team charts.
         */
        private int personCount;

        public String getTeamName() {
            return teamName;
        }

        public int getPersonCount() {
            return personCount;
        }
    }
}
