/*
 * Pairs one score with the id of the scoring rule it applies to; plain fields with getters and
 * setters and no checks.
 */
package net.allerex.zaomeng.morality.data.entity;

public class ScoreBean {
    private float score;
    private int scoringRulesid;

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getScoringRulesid() {
        return scoringRulesid;
    }

    public void setScoringRulesid(int scoringRulesid) {
        this.scoringRulesid = scoringRulesid;
    }
}
