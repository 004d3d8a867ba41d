package net.allerex.zaomeng.morality.data.entity;

/**
 * One scoring rule of a grade. id, name, maxFraction and minFraction come from the server;
 * scoreNum is the score entered on the phone and is never sent back as part of the rule.
 */
public class ScoreRulesEntity {
    private int id;
    private String name;
    private int maxFraction;
    private int minFraction;
    private transient float scoreNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMaxFraction() {
        return maxFraction;
    }

    public void setMaxFraction(int maxFraction) {
        this.maxFraction = maxFraction;
    }

    public int getMinFraction() {
        return minFraction;
    }

    public void setMinFraction(int minFraction) {
        this.minFraction = minFraction;
    }

    public float getScoreNum() {
        return scoreNum;
    }

    public void setScoreNum(float scoreNum) {
        this.scoreNum = scoreNum;
    }
}
