/*
 * Runs a colour-guessing game on one screen: an RGB triple is shown as text, and the player must
 * tap which of three buttons is painted with that colour. Pressing start reads the chosen
 * difficulty and hides the setup views. It then picks the answer slot and colour, paints the other
 * two buttons with the colour shifted by a fixed amount per channel, and rebinds all three
 * buttons' click listeners. A right tap adds one to a score shared by every listener and starts
 * the next round. A wrong tap shows the score in a dialog, resets it to zero and restores the
 * setup views.
 */
package com.cz.guesscolor

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

/**
 * Declares no properties: all game state is the score local and the views looked up in onCreate,
 * and the anonymous listeners share them by capturing those locals.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Color.rgb packs its arguments unchecked, so a shifted channel outside 0 to 255 would spill
     * into the others. Each distractor channel is kept within that range instead.
     */
    private fun clampedRgb(red: Int, green: Int, blue: Int) =
        Color.rgb(red.coerceIn(0, 255), green.coerceIn(0, 255), blue.coerceIn(0, 255))

    /**
     * Builds the whole game in one pass. It looks up the views, sets their starting visibility and
     * texts, and installs the start listener. Each round then installs the three colour-button
     * listeners from inside that listener, so nothing else in the class drives play.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before the findViewById lookups below, or each lookup would
        // find no view.
        setContentView(R.layout.activity_main)
        val start = findViewById<Button>(R.id.btn_start)
        val opt_G = findViewById<RadioGroup>(R.id.opt_G)
        val opt_easy = findViewById<RadioButton>(R.id.opt_easy)
        val opt_normal = findViewById<RadioButton>(R.id.opt_normal)
        val opt_hard = findViewById<RadioButton>(R.id.opt_hard)
        val btn_Col1 = findViewById<Button>(R.id.btn_col1)
        val btn_Col2 = findViewById<Button>(R.id.btn_col2)
        val btn_Col3 = findViewById<Button>(R.id.btn_col3)
        val img_not = findViewById<ImageView>(R.id.img_not)
        val lable_Col_Hex = findViewById<TextView>(R.id.lable_col_hex)
        // The help text goes into the view whose id is lable_col_hex2. The RGB numbers go into
        // lable_col_hex, so the two variable names follow the ids only loosely.
        val text_Help = findViewById<TextView>(R.id.lable_col_hex2)
        val lable_Score = findViewById<TextView>(R.id.lable_score)
        val text_czjam = findViewById<TextView>(R.id.text_czjam)
        // The running score. As a captured var it is shared by every listener created below: a
        // correct tap raises it by one, and a game-over handler reads it for the dialog and then
        // sets it back to 0.
        var sco = 0


        //初始化隐藏色块
        btn_Col1.visibility = View.GONE
        // GONE rather than INVISIBLE, so the colour buttons take no layout space until start makes
        // them visible.
        btn_Col2.visibility = View.GONE
        btn_Col3.visibility = View.GONE

        //关于
        text_czjam.text = "作者：酷安@示例用户(点击关注)"
        // The byline doubles as a link. Tapping it asks the system for an activity that can show a
        // web page.
        text_czjam.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    // CATEGORY_BROWSABLE limits the match to activities that declare they can be
                    // opened from a link, such as browsers.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.data = Uri.parse("http://profile.example/u/000000")
                    // startActivity throws ActivityNotFoundException when no installed activity
                    // matches. The catch below turns that into a console message, so the tap does
                    // nothing visible instead of crashing.
                    startActivity(intent)
                } catch (e: Exception) {
                    // println writes to standard output, which Android routes to the log, so the
                    // player gets no feedback here.
                    println("当前手机未安装浏览器")
                }
            }
        })
        // The percentages match the per-channel shifts used for the distractors: 180 / 255 ≈ 70.6%
        // on easy, 100 / 255 ≈ 39.2% on normal, and 30 / 255 ≈ 11.8% on hard. Clamping can make
        // the real gap smaller when a channel is near 0 or 255.
        text_Help.text = "●操作说明：\n根据RGB数值选择颜色 \n \n●难度说明：\n" +
                "E：干扰项与正确项的RGB数值有70%的区别\n" +
                "N：干扰项与正确项的RGB数值有39%的区别\n" +
                "H：干扰项与正确项的RGB数值有12%的区别\n\n" +
                "●提示："

        // Starts one round. It runs when the player presses start, and again through performClick
        // each time a correct button is tapped, so every round after the first is driven from a
        // colour button's listener.
        start.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Runs before the difficulty checks, so even if no difficulty is checked the image
                // and help are hidden and the current score is shown.
                img_not.visibility = View.GONE
                text_Help.visibility = View.GONE
                lable_Score.visibility = View.VISIBLE
                // At the first round sco is 0, so this shows "SCORE：0". After a correct tap it
                // repeats the value the colour listener has just set.
                lable_Score.text = "SCORE：" + sco

                // The three difficulty blocks are separate ifs, not else-ifs. The RadioGroup
                // allows at most one checked button, so at most one block runs. If none is
                // checked, no block runs and start stays visible.
                if (opt_easy.isChecked) {
                    btn_Col1.visibility = View.VISIBLE
                    btn_Col2.visibility = View.VISIBLE
                    btn_Col3.visibility = View.VISIBLE
                    lable_Score.visibility = View.VISIBLE
                    // The difficulty group and start button stay hidden for the whole game. Only a
                    // game-over handler brings them back, so difficulty cannot change mid-game.
                    opt_G.visibility = View.GONE
                    start.visibility = View.GONE
                    // Picks the answer slot from 1 to 3 inclusive. IntRange.random() draws from
                    // Kotlin's default Random, so each slot is equally likely.
                    val correct = (1..3).random()
                    // Each channel is drawn from 0..255 inclusive. The correct colour is therefore
                    // always in range and can go to Color.rgb without clamping.
                    val red = (0..255).random()
                    val green = (0..255).random()
                    val blue = (0..255).random()
                    // Shows the target as plain decimals, for example red 12, green 200, blue 99
                    // gives "12, 200, 99".
                    lable_Col_Hex.text = red.toString() + ", " + green.toString() + ", " + blue.toString()

                    // Button 1 gets the answer. Button 2 gets the colour with red and blue raised
                    // and green lowered, and button 3 gets the opposite shift.
                    if (correct == 1) {
                        btn_Col1.setBackgroundColor(Color.rgb(red, green, blue))
                        // Worked example: for (200, 50, 100), the plus shift (380, -130, 280)
                        // clamps to (255, 0, 255) and the minus shift (20, 230, -80) clamps to
                        // (20, 230, 0).
                        btn_Col2.setBackgroundColor(clampedRgb(red + 180, green - 180, blue + 180))
                        btn_Col3.setBackgroundColor(clampedRgb(red - 180, green + 180, blue - 180))

                        // Wrong-answer handler. Listeners set here replace the button's previous
                        // listener, so a handler left from an earlier round with another answer
                        // slot can no longer fire.
                        btn_Col2.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                val builder = AlertDialog.Builder(this@MainActivity)
                                builder.setTitle("游戏结束！")
                                // The message string is built here, while sco still holds the
                                // round's score. sco is only reset to 0 a few lines below, so
                                // moving that reset above this line would make the dialog always
                                // show 0.
                                builder.setMessage("难度：EASY 得分：" + sco)
                                img_not.visibility = View.VISIBLE
                                text_Help.visibility = View.VISIBLE
                                lable_Score.text = ""
                                lable_Score.visibility = View.GONE
                                sco = 0
                                // show() does not wait for the player. The view resets below run
                                // at once, so the setup screen is already restored behind the
                                // dialog.
                                val dialog: AlertDialog = builder.create()
                                dialog.show()
                                btn_Col1.visibility = View.GONE
                                btn_Col2.visibility = View.GONE
                                btn_Col3.visibility = View.GONE
                                opt_G.visibility = View.VISIBLE
                                start.visibility = View.VISIBLE
                                // Replaces the RGB numbers with a single space instead of leaving
                                // the last target on screen.
                                lable_Col_Hex.text = ( " ")
                            }
                        })

                        // Same game-over steps for the second wrong button. Within each branch
                        // only the handler bound to the answer slot scores; the other two both end
                        // the game.
                        btn_Col3.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                val builder = AlertDialog.Builder(this@MainActivity)
                                builder.setTitle("游戏结束！")
                                builder.setMessage("难度：EASY 得分：" + sco)
                                img_not.visibility = View.VISIBLE
                                lable_Score.text = ""
                                lable_Score.visibility = View.GONE
                                text_Help.visibility = View.VISIBLE
                                sco = 0
                                val dialog: AlertDialog = builder.create()
                                dialog.show()
                                btn_Col1.visibility = View.GONE
                                btn_Col2.visibility = View.GONE
                                btn_Col3.visibility = View.GONE
                                opt_G.visibility = View.VISIBLE
                                start.visibility = View.VISIBLE
                                lable_Col_Hex.text = ( " ")
                            }
                        })

                        // Correct-answer handler. It bumps the score, shows it, and re-runs the
                        // start listener. That listener rolls a new slot and colour and binds
                        // fresh listeners to all three buttons, replacing this one.
                        btn_Col1.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                sco = sco + 1
                                lable_Score.text = "SCORE：" + sco
                                // performClick calls the registered listener directly without
                                // checking visibility, so it works even though start is GONE
                                // during play.
                                start.performClick()
                            }
                        })

                    }
                    // Answer in slot 2. The plus-shifted distractor moves to button 1, and the
                    // minus-shifted one stays on button 3.
                    if (correct == 2) {
                        btn_Col2.setBackgroundColor(Color.rgb(red, green, blue))
                        btn_Col1.setBackgroundColor(clampedRgb(red + 180, green - 180, blue + 180))
                        btn_Col3.setBackgroundColor(clampedRgb(red - 180, green + 180, blue - 180))

                        // Button 1 is now a wrong choice, so it gets the game-over handler in
                        // place of any scoring handler bound to it in an earlier round.
                        btn_Col1.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                val builder = AlertDialog.Builder(this@MainActivity)
                                builder.setTitle("游戏结束！")
                                builder.setMessage("难度：EASY 得分：" + sco)
                                img_not.visibility = View.VISIBLE
                                text_Help.visibility = View.VISIBLE
                                lable_Score.text = ""
                                lable_Score.visibility = View.GONE
                                sco = 0
                                val dialog: AlertDialog = builder.create()
                                dialog.show()
                                btn_Col1.visibility = View.GONE
                                btn_Col2.visibility = View.GONE
                                btn_Col3.visibility = View.GONE
                                opt_G.visibility = View.VISIBLE
                                start.visibility = View.VISIBLE
                                lable_Col_Hex.text = ( " ")
                            }
                        })
                        // All three buttons are rebound in every branch, so the set of listeners
                        // always matches the current answer slot, whatever the previous round
                        // chose.
                        btn_Col3.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                val builder = AlertDialog.Builder(this@MainActivity)
                                builder.setTitle("游戏结束！")
                                builder.setMessage("难度：EASY 得分：" + sco)
                                img_not.visibility = View.VISIBLE
                                text_Help.visibility = View.VISIBLE
                                lable_Score.text = ""
                                lable_Score.visibility = View.GONE
                                sco = 0
                                val dialog: AlertDialog = builder.create()
                                dialog.show()
                                btn_Col1.visibility = View.GONE
                                btn_Col2.visibility = View.GONE
                                btn_Col3.visibility = View.GONE
                                opt_G.visibility = View.VISIBLE
                                start.visibility = View.VISIBLE
                                lable_Col_Hex.text = ( " ")
                            }
                        })
                        // Button 2 holds the answer in this branch, so only it scores and starts
                        // the next round.
                        btn_Col2.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                sco = sco + 1
                                lable_Score.text = "SCORE：" + sco
                                start.performClick()
                            }
                        })

                    }
                    // Answer in slot 3. The plus-shifted colour goes to button 2 and the
                    // minus-shifted colour to button 1.
                    if (correct == 3) {
                        btn_Col3.setBackgroundColor(Color.rgb(red, green, blue))
                        btn_Col2.setBackgroundColor(clampedRgb(red + 180, green - 180, blue + 180))
                        btn_Col1.setBackgroundColor(clampedRgb(red - 180, green + 180, blue - 180))
                        // Button 2 is a distractor here. Tapping it shows EASY and the score
                        // reached before the reset.
                        btn_Col2.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                val builder = AlertDialog.Builder(this@MainActivity)
                                builder.setTitle("游戏结束！")
                                builder.setMessage("难度：EASY 得分：" + sco)
                                img_not.visibility = View.VISIBLE
                                text_Help.visibility = View.VISIBLE
                                lable_Score.text = ""
                                lable_Score.visibility = View.GONE
                                sco = 0
                                val dialog: AlertDialog = builder.create()
                                dialog.show()
                                btn_Col1.visibility = View.GONE
                                btn_Col2.visibility = View.GONE
                                btn_Col3.visibility = View.GONE
                                opt_G.visibility = View.VISIBLE
                                start.visibility = View.VISIBLE
                                lable_Col_Hex.text = ( " ")
                            }
                        })
                        // Button 1 carries the minus-shifted distractor in this branch and ends
                        // the game like the other wrong choice.
                        btn_Col1.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                val builder = AlertDialog.Builder(this@MainActivity)
                                builder.setTitle("游戏结束！")
                                builder.setMessage("难度：EASY 得分：" + sco)
                                img_not.visibility = View.VISIBLE
                                text_Help.visibility = View.VISIBLE
                                lable_Score.text = ""
                                lable_Score.visibility = View.GONE
                                sco = 0
                                val dialog: AlertDialog = builder.create()
                                dialog.show()
                                btn_Col1.visibility = View.GONE
                                btn_Col2.visibility = View.GONE
                                btn_Col3.visibility = View.GONE
                                opt_G.visibility = View.VISIBLE
                                start.visibility = View.VISIBLE
                                lable_Col_Hex.text = ( " ")
                            }
                        })
                        // The answer on button 3 scores, and its performClick starts the next
                        // round with the same difficulty, because the radio group still holds the
                        // player's choice.
                        btn_Col3.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                sco = sco + 1
                                lable_Score.text = "SCORE：" + sco
                                // Each correct tap runs the start listener from inside this
                                // listener, so a long streak nests the calls one level per round
                                // until the next wrong tap.
                                start.performClick()
                            }
                        })

                    }
                }
                // Normal difficulty follows the same steps as easy, but each distractor channel
                // moves by 100 instead of 180.
                if (opt_normal.isChecked) {
                    btn_Col1.visibility = View.VISIBLE
                    btn_Col2.visibility = View.VISIBLE
                    btn_Col3.visibility = View.VISIBLE
                    lable_Score.visibility = View.VISIBLE
                    opt_G.visibility = View.GONE
                    start.visibility = View.GONE
                    val correct = (1..3).random()
                    val red = (0..255).random()
                    val green = (0..255).random()
                    val blue = (0..255).random()
                    // Same target format as easy. The numbers shown are the unshifted channels
                    // that paint the answer button.
                    lable_Col_Hex.text = red.toString() + ", " + green.toString() + ", " + blue.toString()
                    if (correct == 1) {
                        btn_Col1.setBackgroundColor(Color.rgb(red, green, blue))
                        // Worked example: for (30, 240, 150), the plus shift (130, 140, 250) needs
                        // no clamping, while the minus shift (-70, 340, 50) clamps to (0, 255,
                        // 50).
                        btn_Col2.setBackgroundColor(clampedRgb(red + 100, green - 100, blue + 100))
                        btn_Col3.setBackgroundColor(clampedRgb(red - 100, green + 100, blue - 100))

                        // Wrong-button handler for normal. It differs from the easy ones only in
                        // the difficulty name in the message.
                        btn_Col2.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                val builder = AlertDialog.Builder(this@MainActivity)
                                builder.setTitle("游戏结束！")
                                // Built before the reset below, so it reports the score reached in
                                // this game.
                                builder.setMessage("难度：NORMAL 得分：" + sco)
                                img_not.visibility = View.VISIBLE
                                text_Help.visibility = View.VISIBLE
                                lable_Score.text = ""
                                lable_Score.visibility = View.GONE
                                sco = 0
                                val dialog: AlertDialog = builder.create()
                                dialog.show()
                                btn_Col1.visibility = View.GONE
                                btn_Col2.visibility = View.GONE
                                btn_Col3.visibility = View.GONE
                                opt_G.visibility = View.VISIBLE
                                start.visibility = View.VISIBLE
                                lable_Col_Hex.text = ( " ")
                            }
                        })
                        // The second distractor in this branch ends the game in the same way.
                        btn_Col3.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                val builder = AlertDialog.Builder(this@MainActivity)
                                builder.setTitle("游戏结束！")
                                builder.setMessage("难度：NORMAL 得分：" + sco)
                                img_not.visibility = View.VISIBLE
                                text_Help.visibility = View.VISIBLE
                                lable_Score.text = ""
                                lable_Score.visibility = View.GONE
                                sco = 0
                                val dialog: AlertDialog = builder.create()
                                dialog.show()
                                btn_Col1.visibility = View.GONE
                                btn_Col2.visibility = View.GONE
                                btn_Col3.visibility = View.GONE
                                opt_G.visibility = View.VISIBLE
                                start.visibility = View.VISIBLE
                                lable_Col_Hex.text = ( " ")
                            }
                        })
                        // The scoring handler for slot 1 on normal. It re-runs start, which reads
                        // opt_normal again and so continues on normal.
                        btn_Col1.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                sco = sco + 1
                                lable_Score.text = "SCORE：" + sco
                                start.performClick()
                            }
                        })
                    }
                    // In this branch the plus-shifted distractor goes to button 3 and the
                    // minus-shifted one to button 1, the opposite of easy's slot-2 layout.
                    if (correct == 2) {
                        btn_Col2.setBackgroundColor(Color.rgb(red, green, blue))
                        btn_Col3.setBackgroundColor(clampedRgb(red + 100, green - 100, blue + 100))
                        btn_Col1.setBackgroundColor(clampedRgb(red - 100, green + 100, blue - 100))
                        // Button 1 shows the minus-shifted colour here and ends the game.
                        btn_Col1.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                val builder = AlertDialog.Builder(this@MainActivity)
                                builder.setTitle("游戏结束！")
                                builder.setMessage("难度：NORMAL 得分：" + sco)
                                img_not.visibility = View.VISIBLE
                                text_Help.visibility = View.VISIBLE
                                lable_Score.text = ""
                                lable_Score.visibility = View.GONE
                                sco = 0
                                val dialog: AlertDialog = builder.create()
                                dialog.show()
                                btn_Col1.visibility = View.GONE
                                btn_Col2.visibility = View.GONE
                                btn_Col3.visibility = View.GONE
                                opt_G.visibility = View.VISIBLE
                                start.visibility = View.VISIBLE
                                // Blanks the target label the same way as the other handlers, with
                                // a single space.
                                lable_Col_Hex.text = " "
                            }
                        })
                        // Button 3, painted with the plus-shifted colour, is the other wrong
                        // choice.
                        btn_Col3.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                val builder = AlertDialog.Builder(this@MainActivity)
                                builder.setTitle("游戏结束！")
                                builder.setMessage("难度：NORMAL 得分：" + sco)
                                img_not.visibility = View.VISIBLE
                                text_Help.visibility = View.VISIBLE
                                lable_Score.text = ""
                                lable_Score.visibility = View.GONE
                                sco = 0
                                val dialog: AlertDialog = builder.create()
                                dialog.show()
                                btn_Col1.visibility = View.GONE
                                btn_Col2.visibility = View.GONE
                                btn_Col3.visibility = View.GONE
                                opt_G.visibility = View.VISIBLE
                                start.visibility = View.VISIBLE
                                lable_Col_Hex.text = ( " ")
                            }
                        })
                        // Slot 2 holds the answer, so button 2 gets the handler that adds to the
                        // score and deals the next round.
                        btn_Col2.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                sco = sco + 1
                                lable_Score.text = "SCORE：" + sco
                                start.performClick()
                            }
                        })

                    }
                    // Slot-3 layout on normal: plus shift on button 2, minus shift on button 1, as
                    // in easy's slot-3 branch.
                    if (correct == 3) {
                        btn_Col3.setBackgroundColor(Color.rgb(red, green, blue))
                        btn_Col2.setBackgroundColor(clampedRgb(red + 100, green - 100, blue + 100))
                        btn_Col1.setBackgroundColor(clampedRgb(red - 100, green + 100, blue - 100))
                        // Wrong choice on button 2. The dialog shows NORMAL and the score reached,
                        // then the setup views return.
                        btn_Col2.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                val builder = AlertDialog.Builder(this@MainActivity)
                                builder.setTitle("游戏结束！")
                                builder.setMessage("难度：NORMAL 得分：" + sco)
                                img_not.visibility = View.VISIBLE
                                text_Help.visibility = View.VISIBLE
                                lable_Score.text = ""
                                lable_Score.visibility = View.GONE
                                sco = 0
                                val dialog: AlertDialog = builder.create()
                                dialog.show()
                                btn_Col1.visibility = View.GONE
                                btn_Col2.visibility = View.GONE
                                btn_Col3.visibility = View.GONE
                                opt_G.visibility = View.VISIBLE
                                start.visibility = View.VISIBLE
                                lable_Col_Hex.text = ( " ")
                            }
                        })
                        // Wrong choice on button 1. Its reset steps match every other game-over
                        // handler.
                        btn_Col1.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                val builder = AlertDialog.Builder(this@MainActivity)
                                builder.setTitle("游戏结束！")
                                builder.setMessage("难度：NORMAL 得分：" + sco)
                                img_not.visibility = View.VISIBLE
                                text_Help.visibility = View.VISIBLE
                                lable_Score.text = ""
                                lable_Score.visibility = View.GONE
                                sco = 0
                                val dialog: AlertDialog = builder.create()
                                dialog.show()
                                btn_Col1.visibility = View.GONE
                                btn_Col2.visibility = View.GONE
                                btn_Col3.visibility = View.GONE
                                opt_G.visibility = View.VISIBLE
                                start.visibility = View.VISIBLE

                                lable_Col_Hex.text = ( " ")
                            }
                        })
                        // The correct button for this branch. It increments the score before
                        // re-running start, so the score label update at the top of the start
                        // listener shows the new value.
                        btn_Col3.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                sco = sco + 1
                                lable_Score.text = "SCORE：" + sco
                                start.performClick()
                            }
                        })
                    }
                }

                // Hard difficulty moves each distractor channel by only 30, so the three buttons
                // are close in colour.
                if (opt_hard.isChecked) {
                    btn_Col1.visibility = View.VISIBLE
                    btn_Col2.visibility = View.VISIBLE
                    btn_Col3.visibility = View.VISIBLE
                    lable_Score.visibility = View.VISIBLE
                    opt_G.visibility = View.GONE
                    start.visibility = View.GONE
                    // The answer slot, colour and listeners are all chosen again from scratch each
                    // round. Nothing carries over between rounds except sco.
                    val correct = (1..3).random()
                    val red = (0..255).random()
                    val green = (0..255).random()
                    val blue = (0..255).random()
                    lable_Col_Hex.text = red.toString() + ", " + green.toString() + ", " + blue.toString()
                    if (correct == 1) {
                        btn_Col1.setBackgroundColor(Color.rgb(red, green, blue))
                        // Worked example: for (250, 10, 128), the plus shift (280, -20, 158)
                        // clamps to (255, 0, 158), so red and green move by only 5 and 10 instead
                        // of 30.
                        btn_Col2.setBackgroundColor(clampedRgb(red + 30, green - 30, blue + 30))
                        btn_Col3.setBackgroundColor(clampedRgb(red - 30, green + 30, blue - 30))


                        // Wrong-button handler for hard. The message names HARD, and the reset
                        // steps are the same as on the other difficulties.
                        btn_Col2.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                val builder = AlertDialog.Builder(this@MainActivity)
                                builder.setTitle("游戏结束！")
                                builder.setMessage("难度：HARD 得分：" + sco)
                                img_not.visibility = View.VISIBLE
                                text_Help.visibility = View.VISIBLE
                                lable_Score.text = ""
                                lable_Score.visibility = View.GONE
                                sco = 0
                                val dialog: AlertDialog = builder.create()
                                dialog.show()
                                btn_Col1.visibility = View.GONE
                                btn_Col2.visibility = View.GONE
                                btn_Col3.visibility = View.GONE
                                opt_G.visibility = View.VISIBLE
                                start.visibility = View.VISIBLE
                                lable_Col_Hex.text = ( " ")
                            }
                        })
                        // Button 3 is also a distractor here, so both non-answer buttons lead to
                        // the game-over dialog.
                        btn_Col3.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                val builder = AlertDialog.Builder(this@MainActivity)
                                builder.setTitle("游戏结束！")
                                builder.setMessage("难度：HARD 得分：" + sco)
                                img_not.visibility = View.VISIBLE
                                text_Help.visibility = View.VISIBLE
                                lable_Score.text = ""
                                lable_Score.visibility = View.GONE
                                sco = 0
                                val dialog: AlertDialog = builder.create()
                                dialog.show()
                                btn_Col1.visibility = View.GONE
                                btn_Col2.visibility = View.GONE
                                btn_Col3.visibility = View.GONE
                                opt_G.visibility = View.VISIBLE
                                start.visibility = View.VISIBLE
                                lable_Col_Hex.text = ( " ")
                            }
                        })
                        // Button 1 holds the answer on this hard round, so it scores and starts
                        // the next round.
                        btn_Col1.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                sco = sco + 1
                                lable_Score.text = "SCORE：" + sco
                                start.performClick()
                            }
                        })
                    }
                    // Answer in slot 2 on hard. As on normal, the plus shift goes to button 3 and
                    // the minus shift to button 1.
                    if (correct == 2) {
                        btn_Col2.setBackgroundColor(Color.rgb(red, green, blue))

                        btn_Col3.setBackgroundColor(clampedRgb(red + 30, green - 30, blue + 30))
                        btn_Col1.setBackgroundColor(clampedRgb(red - 30, green + 30, blue - 30))
                        // Button 1, with the minus-shifted colour, ends the game when tapped.
                        btn_Col1.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                val builder = AlertDialog.Builder(this@MainActivity)
                                builder.setTitle("游戏结束！")
                                builder.setMessage("难度：HARD 得分：" + sco)
                                img_not.visibility = View.VISIBLE
                                text_Help.visibility = View.VISIBLE
                                lable_Score.text = ""
                                lable_Score.visibility = View.GONE
                                sco = 0
                                val dialog: AlertDialog = builder.create()
                                dialog.show()
                                btn_Col1.visibility = View.GONE
                                btn_Col2.visibility = View.GONE
                                btn_Col3.visibility = View.GONE
                                opt_G.visibility = View.VISIBLE
                                start.visibility = View.VISIBLE
                                lable_Col_Hex.text = ( " ")
                            }
                        })
                        // Button 3 shows the plus-shifted colour in this layout and is the second
                        // wrong choice.
                        btn_Col3.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                val builder = AlertDialog.Builder(this@MainActivity)
                                builder.setTitle("游戏结束！")
                                builder.setMessage("难度：HARD 得分：" + sco)
                                img_not.visibility = View.VISIBLE
                                text_Help.visibility = View.VISIBLE
                                lable_Score.text = ""
                                lable_Score.visibility = View.GONE
                                sco = 0
                                val dialog: AlertDialog = builder.create()
                                dialog.show()
                                btn_Col1.visibility = View.GONE
                                btn_Col2.visibility = View.GONE
                                btn_Col3.visibility = View.GONE
                                opt_G.visibility = View.VISIBLE
                                start.visibility = View.VISIBLE
                                lable_Col_Hex.text = ( " ")
                            }
                        })

                        // Slot 2 wins on this round, and tapping it continues the hard game.
                        btn_Col2.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                sco = sco + 1
                                lable_Score.text = "SCORE：" + sco
                                start.performClick()
                            }
                        })
                    }
                    // Slot-3 layout on hard: button 2 takes the plus-shifted colour and button 1
                    // the minus-shifted one.
                    if (correct == 3) {
                        btn_Col3.setBackgroundColor(Color.rgb(red, green, blue))
                        btn_Col2.setBackgroundColor(clampedRgb(red + 30, green - 30, blue + 30))
                        btn_Col1.setBackgroundColor(clampedRgb(red - 30, green + 30, blue - 30))
                        // Button 2 is wrong here. The dialog reports HARD and the score so far,
                        // after which sco returns to 0 for the next game.
                        btn_Col2.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                val builder = AlertDialog.Builder(this@MainActivity)
                                builder.setTitle("游戏结束！")
                                builder.setMessage("难度：HARD 得分：" + sco)
                                img_not.visibility = View.VISIBLE
                                text_Help.visibility = View.VISIBLE
                                lable_Score.text = ""
                                lable_Score.visibility = View.GONE
                                sco = 0
                                val dialog: AlertDialog = builder.create()
                                dialog.show()
                                btn_Col1.visibility = View.GONE
                                btn_Col2.visibility = View.GONE
                                btn_Col3.visibility = View.GONE
                                opt_G.visibility = View.VISIBLE
                                start.visibility = View.VISIBLE
                                lable_Col_Hex.text = ( " ")
                            }
                        })
                        // Button 1 is wrong here. It restores the difficulty group and start
                        // button so a new game can be chosen.
                        btn_Col1.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                val builder = AlertDialog.Builder(this@MainActivity)
                                builder.setTitle("游戏结束！")
                                builder.setMessage("难度：HARD 得分：" + sco)
                                img_not.visibility = View.VISIBLE
                                text_Help.visibility = View.VISIBLE
                                lable_Score.text = ""
                                lable_Score.visibility = View.GONE
                                sco = 0
                                val dialog: AlertDialog = builder.create()
                                dialog.show()
                                btn_Col1.visibility = View.GONE
                                btn_Col2.visibility = View.GONE
                                btn_Col3.visibility = View.GONE
                                opt_G.visibility = View.VISIBLE
                                start.visibility = View.VISIBLE
                                lable_Col_Hex.text = ( " ")
                            }
                        })
                        // The last scoring handler. Button 3 holds the answer, and tapping it adds
                        // a point and moves straight to the next hard round.
                        btn_Col3.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                sco = sco + 1
                                lable_Score.text = "SCORE：" + sco
                                start.performClick()
                            }
                        })

                    }
                }
            }
        })
    }

    /**
     * Handles hardware key presses for the activity. It does not call the superclass
     * implementation for any key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // Reporting the back key as handled keeps the default back action from running, so
            // pressing back does not leave the game screen.
            KeyEvent.KEYCODE_BACK -> return true
        }
        // Every other key is reported as not handled by this activity.
        return false
    }

}
