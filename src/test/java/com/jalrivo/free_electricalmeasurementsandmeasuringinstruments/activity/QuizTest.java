/*
 * Robolectric tests of the quiz flow. QuizActivity loads questions, asks ten, scores the chosen
 * options and passes the score to ResultActivity, which shows the score and the previous result.
 * When nothing is stored, the questions arrive asynchronously, so tests wait for currentQ to be
 * set. The choose helper picks an option by comparing option text with the current answer, so it
 * works in whatever order the options appear.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.AppTestCase;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.R;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.db.DataBaseHelper;
import com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.model.Question;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class QuizTest extends AppTestCase {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Chooses the right option of the question shown, or a wrong one. */
    private static void choose(QuizActivity quiz, boolean right) {
        // Tries the four radio buttons in order and clicks the first one whose match with the
        // answer equals right. With right false that is the first wrong option; if none qualifies,
        // nothing is clicked.
        for (int id : new int[]{R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3}) {
            RadioButton option = (RadioButton) quiz.findViewById(id);
            if (option.getText().toString().equals(quiz.currentQ.getANSWER()) == right) {
                option.performClick();
                return;
            }
        }
    }

    @Test
    public void tenQuestionsFromTheServiceAreScoredAndTheResultRemembered() throws Exception {
        final QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class).setup().get();
        // Questions arrive asynchronously, so the screen is read only once a current question is
        // set.
        waitFor(() -> quiz.currentQ != null);
        // The first load stores all fetched questions, fourteen here, although only ten are asked.
        assertEquals(14, new DataBaseHelper(quiz).QuestionCount());
        for (int q = 1; q <= 10; q++) {
            assertEquals(q + "/10", text(quiz, R.id.QNo));
            // Questions 1 to 7 are answered right and 8 to 10 wrong, which gives the score of 7
            // checked below.
            boolean right = q <= 7;
            choose(quiz, right);
            // Read before submit because the wrong-answer text must end with this answer.
            String answer = quiz.currentQ.getANSWER();
            quiz.findViewById(R.id.submit).performClick();
            assertEquals(right, quiz.findViewById(R.id.right).getVisibility() == View.VISIBLE);
            assertEquals(!right, quiz.findViewById(R.id.wrong).getVisibility() == View.VISIBLE);
            if (!right)
                assertTrue(text(quiz, R.id.wrong).endsWith(answer));
            // Next after the tenth question ends the quiz and starts ResultActivity.
            quiz.findViewById(R.id.next).performClick();
        }
        Intent result = shadowOf(quiz).getNextStartedActivity();
        assertEquals(7, result.getIntExtra("score", -1));
        assertEquals(10, result.getIntExtra("No. of Question", -1));

        ResultActivity first = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        assertEquals("7/10", text(first, R.id.result));
        // 3 is the 10 questions minus the score of 7.
        assertEquals("3 Out of 10", text(first, R.id.wrong_answer));
        first.findViewById(R.id.test).performClick();
        assertEquals(QuizActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // The same intent with a new score opens a second result screen. It shows 7 as the last
        // score, with a date, so the first screen stored its result.
        result.putExtra("score", 9);
        ResultActivity second = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        assertEquals("7", text(second, R.id.last_score));
        assertFalse(text(second, R.id.date).isEmpty());
        assertEquals("9/10", text(second, R.id.result));
    }

    @Test
    public void aSingleStoredQuestionIsAskedEveryTime() {
        // With one question stored, the quiz starts without waiting and asks that question in all
        // ten places, each numbered in turn.
        new DataBaseHelper(context).saveApptitudeQuestion(new Question("301", "A Wheatstone bridge measures",
                "current", "resistance", "power", "frequency", "resistance"));
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class).setup().get();
        for (int q = 1; q <= 10; q++) {
            assertEquals("Q." + q + " A Wheatstone bridge measures", text(quiz, R.id.textView1));
            choose(quiz, true);
            quiz.findViewById(R.id.submit).performClick();
            quiz.findViewById(R.id.next).performClick();
        }
        // Every answer was right, so the score is 10.
        assertEquals(10, shadowOf(quiz).getNextStartedActivity().getIntExtra("score", -1));
    }

    @Test
    public void noOptionChosenIsRefused() throws Exception {
        final QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class).setup().get();
        waitFor(() -> quiz.currentQ != null);
        // Submit with no option chosen is refused by a toast and next stays hidden. Clicking next
        // anyway gives a second toast and stays on question 1.
        quiz.findViewById(R.id.submit).performClick();
        assertEquals("Seclect an Option Button", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, quiz.findViewById(R.id.next).getVisibility());
        quiz.findViewById(R.id.next).performClick();
        assertEquals("Seclect an Option", ShadowToast.getTextOfLatestToast());
        assertEquals("1/10", text(quiz, R.id.QNo));
    }

    @Test
    public void offlineWithNoQuestionsStoredSaysSo() {
        // Offline with nothing stored, the quiz cannot start: a toast asks for a connection and
        // the quiz layout is hidden.
        offline();
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class).setup().get();
        assertEquals("Need Internet Connection for the first time", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, quiz.findViewById(R.id.layout).getVisibility());
    }
}
