/*
 * Holds one score record: an id, the score and its time, the person's name, the group, project and
 * leader names, and an average score.
 */
package com.ralrobex.model.person;

public class ScoreModel {
    private long id;
    /**
     * Scores are strings, not numbers, so any arithmetic or comparison needs parsing first; a
     * plain string compare puts "10" before "9".
     */
    private String score;
    private String scoreTime;
    private String employeeName;
    private String groupName;
    private String projectName;
    private String leaderName;
    /**
     * Also a string, so the same parsing applies; nothing here computes it from score.
     */
    private String avgScore;//平均分

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScoreTime() {
        return scoreTime;
    }

    public void setScoreTime(String scoreTime) {
        this.scoreTime = scoreTime;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public String getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }
}
