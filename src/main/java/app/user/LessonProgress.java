package app.user;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * One user's progress in one lesson. The statistic bytes hold the current cell in byte 0, then
 * one byte a cell: 1 right, 0 wrong, anything else not yet answered.
 */
public class LessonProgress {
    public static final int CELLS = 20;

    public int id;
    public int status;
    public int totalGood;
    public int totalBad;
    public double ratingSummary;
    private byte[] rating;

    public byte[] getRating() {
        return rating;
    }

    public void setRating(byte[] rating) {
        this.rating = rating;
    }

    /** Marks the current cell, moves on to the next one and recounts the 0-5 rating. */
    public void addAnswer(boolean right) {
        if (rating == null || rating.length != CELLS + 1) {
            rating = new byte[CELLS + 1];
            Arrays.fill(rating, (byte) 2);
            rating[0] = 1;
        }
        rating[rating[0]] = (byte) (right ? 1 : 0);
        rating[0] = (byte) (rating[0] % CELLS + 1);
        if (right) totalGood++; else totalBad++;
        int good = 0;
        for (int i = 1; i <= CELLS; i++)
            if (rating[i] == 1) good++;
        ratingSummary = 5.0 * good / CELLS;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("status", status);
        json.put("good", totalGood);
        json.put("bad", totalBad);
        json.put("summary", ratingSummary);
        json.put("buf", rating == null ? "" : Base64.encodeToString(rating, Base64.NO_WRAP));
        return json;
    }

    /** Takes the backed-up lesson when it holds more answers than this one; true when it did. */
    public boolean mergeJson(JSONObject json) {
        if (json.optInt("good") + json.optInt("bad") <= totalGood + totalBad)
            return false;
        status = Math.max(status, json.optInt("status"));
        totalGood = json.optInt("good");
        totalBad = json.optInt("bad");
        ratingSummary = json.optDouble("summary", 0);
        rating = Base64.decode(json.optString("buf"), Base64.DEFAULT);
        return true;
    }
}
