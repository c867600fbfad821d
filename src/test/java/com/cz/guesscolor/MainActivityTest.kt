/*
 * Robolectric tests that launch MainActivity and drive it through its views, checking the menu,
 * the dealt swatch colours, scoring, the game-over dialog, the author link and the back key. Each
 * test works on the activity in the `activity` field, and every helper reads views from that
 * field. Tests that loop over levels therefore relaunch and reassign it. `start` picks a level and
 * presses start, `triple` parses the colour label, and `rightSwatch` finds the swatch whose colour
 * matches that label.
 */
package com.cz.guesscolor

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream

/**
 * Native graphics mode lets `screen.draw` paint real pixels into the bitmap, so the saved PNG
 * shows the actual layout.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    /**
     * Views shown before a round and hidden while playing; the tests check them as one group.
     */
    private val menu = listOf(R.id.opt_G, R.id.btn_start, R.id.img_not, R.id.lable_col_hex2)
    private val swatchIds = listOf(R.id.btn_col1, R.id.btn_col2, R.id.btn_col3)
    /**
     * A `var`, because the per-level loops reassign it with a new launch so each level starts from
     * a fresh menu and a zero score.
     */
    private var activity = launch()

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java,
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()

    private fun <T : View> view(id: Int): T = activity.findViewById(id)
    private fun text(id: Int) = view<TextView>(id).text.toString()
    /**
     * `distinct` shrinks the list to one entry when all views agree, so comparing with
     * `listOf(View.VISIBLE)` checks every view at once; mixed visibilities give two entries and
     * fail.
     */
    private fun visibility(ids: List<Int>) = ids.map { view<View>(it).visibility }.distinct()
    /**
     * Assumes each swatch background is a `ColorDrawable`; any other drawable makes the cast
     * throw.
     */
    private fun swatchColours() = swatchIds.map { (view<Button>(it).background as ColorDrawable).color }

    /** Chooses a level and presses start, returning the label's "r, g, b" as numbers. */
    private fun start(level: Int): List<Int> {
        view<View>(level).performClick()
        view<View>(R.id.btn_start).performClick()
        return triple()
    }

    private fun triple(): List<Int> {
        // Checks the format before parsing, so a malformed label fails here as an assertion rather
        // than as a `NumberFormatException`.
        assertTrue(text(R.id.lable_col_hex).matches(Regex("\\d+, \\d+, \\d+")))
        return text(R.id.lable_col_hex).split(", ").map { it.toInt() }
    }

    /** The one swatch whose colour is the label's triple. */
    private fun rightSwatch(): Button {
        val (r, g, b) = triple()
        // A label of "10, 20, 30" matches the swatch whose colour is `Color.rgb(10, 20, 30)`. If
        // no swatch matches, `indexOf` gives -1 and the list lookup throws. If two swatches match,
        // the first one wins.
        return view(swatchIds[swatchColours().indexOf(Color.rgb(r, g, b))])
    }

    @Test
    fun launchShowsTheMenuAndSavesTheScreen() {
        assertEquals(listOf(View.VISIBLE), visibility(menu + R.id.text_czjam))
        assertEquals(listOf(View.GONE), visibility(swatchIds + R.id.lable_score))
        val help = text(R.id.lable_col_hex2)
        listOf("E：", "N：干扰项与正确项的RGB数值有39%的区别", "H：").forEach { assertTrue(help.contains(it)) }
        assertTrue(text(R.id.text_czjam).startsWith("作者："))

        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // Writes the snapshot relative to the test's working directory.
        File("target/main-activity.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun startDealsTheExactColourAndTheLevelsDistractors() {
        for ((level, offset) in listOf(R.id.opt_easy to 180, R.id.opt_normal to 100, R.id.opt_hard to 30)) {
            activity = launch()
            val (r, g, b) = start(level)
            val colours = swatchColours()
            // Each distractor channel is the shift kept within 0..255; easy always leaves the range.
            fun shift(v: Int, by: Int) = (v + by).coerceIn(0, 255)
            // Both lists are sorted because the swatch order is not fixed. With r = 200 on easy,
            // the channels become 255 and 20.
            assertEquals(listOf(Color.rgb(r, g, b), Color.rgb(shift(r, offset), shift(g, -offset), shift(b, offset)),
                Color.rgb(shift(r, -offset), shift(g, offset), shift(b, -offset))).sorted(), colours.sorted())
            assertEquals(listOf(View.GONE), visibility(menu))
            assertEquals(listOf(View.VISIBLE), visibility(swatchIds + R.id.lable_score))
            assertEquals("SCORE：0", text(R.id.lable_score))
        }
    }

    @Test
    fun aCorrectPickScoresAndDealsANewColour() {
        start(R.id.opt_easy)
        val before = text(R.id.lable_col_hex)
        rightSwatch().performClick()
        assertEquals("SCORE：1", text(R.id.lable_score))
        // Checks that a new colour was dealt, not only that the score went up.
        assertNotEquals(before, text(R.id.lable_col_hex))
        rightSwatch().performClick()
        assertEquals("SCORE：2", text(R.id.lable_score))
    }

    @Test
    fun aWrongPickEndsTheGameWithTheLevelAndScore() {
        for ((level, name) in listOf(R.id.opt_easy to "EASY", R.id.opt_normal to "NORMAL", R.id.opt_hard to "HARD")) {
            activity = launch()
            start(level)
            rightSwatch().performClick()
            rightSwatch().performClick()
            val right = rightSwatch()
            // Compares by identity, so it clicks the first swatch that is not the matching one.
            swatchIds.map { view<Button>(it) }.first { it !== right }.performClick()

            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(dialog.isShowing)
            assertEquals("游戏结束！", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
            // The score is 2 from the two correct picks made before the wrong one.
            assertEquals("难度：$name 得分：2", dialog.findViewById<TextView>(android.R.id.message)!!.text)
            assertEquals(listOf(View.VISIBLE), visibility(menu))
            assertEquals(listOf(View.GONE), visibility(swatchIds + R.id.lable_score))

            dialog.dismiss()
            // Starting again after the dialog closes must reset the score to zero.
            start(level)
            assertEquals("SCORE：0", text(R.id.lable_score))
        }
    }

    @Test
    fun startWithNoLevelDealsNoRound() {
        view<View>(R.id.btn_start).performClick()
        assertEquals(listOf(View.GONE), visibility(swatchIds))
        assertEquals(listOf(View.VISIBLE), visibility(listOf(R.id.opt_G, R.id.btn_start)))
        // Without a level, the colour label stays empty.
        assertEquals("", text(R.id.lable_col_hex))
    }

    @Test
    fun theAuthorLineOpensItsPageOrSaysThereIsNoBrowser() {
        view<View>(R.id.text_czjam).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE))
        assertEquals("http://profile.example/u/000000", intent.dataString)

        // Makes `startActivity` throw when no activity can take the intent, which sends the click
        // down the activity's no-browser path.
        shadowOf(activity.application).checkActivities(true)
        val out = ByteArrayOutputStream()
        val console = System.out
        // That path prints to standard output. The test captures it through a UTF-8 stream and
        // restores the console in `finally`, even if the click throws.
        System.setOut(PrintStream(out, true, "UTF-8"))
        try {
            view<View>(R.id.text_czjam).performClick()
        } finally {
            System.setOut(console)
        }
        // `trim` drops the newline that the print adds.
        assertEquals("当前手机未安装浏览器", out.toString("UTF-8").trim())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun backDoesNotCloseTheActivity() {
        // Sends a full press, down then up, so the back key is fully dispatched.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertFalse(activity.isFinishing)
    }
}
