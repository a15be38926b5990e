/*
 * Runs the play screen of a four-stage card betting game against a server. Bets ("BUKA" actions),
 * folds ("BUANG" actions), coin, cash-out and colokan requests are each sent on a new background
 * thread. Their replies come back through the Handler fields, which parse them with parserHub and
 * update credit, bonuses and the seven card slots. The pending flags and currentBetAction together
 * decide which stage a tap on the bet or fold button sends. A fold or the fourth opening ends the
 * round through scheduleRoundEnd, which either resets after a pause or animates the hand rank and,
 * on the next tap, counts the win into credit with a CountDownTimer. While no bet runs, a
 * background thread blinks the card backs; background threads post every view change to the view
 * or the main looper.
 */
package com.example.mobile_client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicBoolean;

import game.BetAction;
import game.BonusTracker;

import app.client.ClientFactory;
import app.client.GameConnection;
import app.client.LoginRequester;
import app.client.ProtocolException;
import app.client.RequestFactory;
import app.client.ServerConnection;

import app.crypt.BetLimiter;
import app.crypt.Card;
import app.crypt.CardFactory;
import app.crypt.Colokan;
import app.crypt.HandAnalyzer;
import app.crypt.HandRank;
import app.crypt.HandSelector;

import app.message.AccountSummary;
import app.message.BukaBuangResponse;
import app.message.DeviceInfo;
import app.message.DeviceStatus;
import app.message.FullConfig;
import app.message.ListingRecord;
import app.message.ParserHub;
import app.message.RecordDetails;
import app.message.SessionToken;
import app.message.SyncSettings;
import app.message.TaskRecord;

import app.resources.ErrorStrings;

import app.ui.ResponseDispatcher;

public class GamePlayActivity extends Activity {

	private final String logTag = "GamePlayActivity";
	/**
	 * Static, so it outlives this activity. It is set to true only by the settings button, when
	 * the launching intent marks a resumed game, and nothing shown sets it back to false.
	 */
	private static boolean resumedGame;

	/**
	 * Filled from ClientFactory in onCreate; returnToLogin disconnects it on a worker thread
	 * before going back to the login screen.
	 */
	public static GameConnection gameConnection;
	/**
	 * Shared by all instances because it is static. initSession stores the user's credentials on
	 * it before any request is built.
	 */
	private static RequestFactory requestFactory = new RequestFactory();
	private LoginRequester requestSender;
	
	private TextView bonusRoyalFlushText;
	private TextView bonusFiveOfAKindText;
	private TextView bonusStraightFlushText;
	private TextView bonusFourOfAKindText;
	private TextView colokanValueText;
	private TextView creditText;
	private TextView betText;
	private TextView roomNumberText;
	private TextView balanceText;
	private TextView userNameText;
	private TextView firstBetResultText;
	private TextView secondBetResultText;
	private TextView thirdBetResultText;
	private TextView fourthBetResultText;
	private TextView bonusColokanText;
	private TextView movingText;
	private TextView cardText;
	private ImageButton settingButton;

	private ImageView cardOneView;
	private ImageView cardTwoView;
	private ImageView cardThreeView;
	private ImageView cardFourView;
	private ImageView cardFiveView;
	private ImageView cardSixView;
	private ImageView cardSevenView;

	private TextView royalFlushLabel;
	private TextView fiveOfAKindLabel;
	private TextView straightFlushLabel;
	private TextView fourOfAKindLabel;
	private TextView fullHouseLabel;
	private TextView flushLabel;
	private TextView straightLabel;
	private TextView threeOfAKindLabel;
	private TextView twoPairLabel;
	private TextView acePairLabel;

	private TextView royalFlushValue;
	private TextView fiveOfAKindValue;
	private TextView straightFlushValue;
	private TextView fourOfAKindValue;
	private TextView fullHouseValue;
	private TextView flushValue;
	private TextView straightValue;
	private TextView threeOfAKindValue;
	private TextView twoPairValue;
	private TextView acePairValue;

	private RelativeLayout overlayLayout;
	private ImageView closeMiniImage;
	private Thread cardRevealThread;
	private LinearLayout jadiLayout;

	private ImageButton coinPlusButton;
	private ImageButton coinDeleteButton;
	private ImageButton arrowLeftButton;
	private ImageButton arrowRightButton;
	private Button betButton;
	private Button foldButton;

	/**
	 * Cleared on each first-opening reply. The third-opening reply puts the sixth card into it
	 * under slot 6 and reveals it through showCards.
	 */
	Map<String, Integer> lastCardValues = new LinkedHashMap<String, Integer>();

	/**
	 * The payout value view of the rank being animated, set by animateRank's delayed task. The win
	 * count-up writes the remaining amount into it and leaves "0" when it finishes.
	 */
	private TextView highlightedRankView;

	private Colokan colokan = Colokan.ACE;
	private ParserHub parserHub = new ParserHub();
	private FullConfig summaryResponse;
	private SyncSettings loginResponse;
	private ListingRecord gameStateResponse;
	private RecordDetails bukaResponse;
	private BukaBuangResponse roundResult;

	private CardFactory cardFactory = new CardFactory();
	private HandAnalyzer handEvaluator = new HandAnalyzer();
	private HandSelector cardSelector = new HandSelector();
	private BonusTracker bonusTracker = new BonusTracker();

	private BetAction currentBetAction = BetAction.BUKA_1; 
	private SoundPool soundPool;
	private int flipSoundId;
	private int coinLongSoundId;
	private int coinShortSoundId;
	private int cashRegisterSoundId;
	private int coinFadeoutSoundId;
	private int victoryASoundId;
	private int victoryBSoundId;
	private int victoryCSoundId;
	private int victoryDSoundId;
	private int victoryESoundId;
	private float soundVolume;
	private SharedPreferences preferences;

	/**
	 * Indexed by slot minus one (slot 1 is index 0). showCards fills these three arrays, and
	 * highlightWinningCards reads cardsPlayed and cardResourceIds to find and tint the cards of
	 * the winning hand.
	 */
	private Card[] cardsPlayed = new Card[7];
	private Drawable[] cardDrawables = new Drawable[7];
	private int[] cardResourceIds = new int[7];

	// Card slots 1 to 7, filled in bindViews()
	private ImageView[] cardViews = {
		cardOneView,
		cardTwoView,
		cardThreeView,
		cardFourView,
		cardFiveView,
		cardSixView,
		cardSevenView
	};

	/**
	 * Created anew for each win by startWinCountdown; onBetClicked cancels it and runs onFinish
	 * when the player taps again during the count-up.
	 */
	private BetCountdownTimer winCountdown;

	/**
	 * Texts wait here while one is scrolling; showMovingText's animation listener takes them off
	 * the front in arrival order.
	 */
	private Deque<String> movingTexts = new LinkedList<String>();
	private boolean movingTextRunning = false;

	/**
	 * movingTextIndex counts the passes of the current text; each text scrolls this many times
	 * before the next one takes its place.
	 */
	private int movingTextRepeats = 3;
	private int movingTextIndex = 0;

	/**
	 * One running total per payout row, in the iteration order of buildPayoutLabelMap: index 0 is
	 * the ace pair row and index 9 the royal flush row.
	 */
	private int[] betTotals = new int[10];
	/**
	 * Ring of the last four bets, written at recentBetIndex; slot n holds the bet of stage n+1
	 * once clearRecentBets has set the index back to 0 at the start of a round.
	 */
	private int[] recentBets = new int[4];

	/**
	 * Slot indexes (0 to 6) of the cards that make the winning hand. Only highlightWinningCards
	 * assigns it, so it stays null until the first winning round.
	 */
	private int[] highlightedCardIndexes;

	/**
	 * winCounting marks a running win count-up. roundOver is false from a winning result until its
	 * count-up has finished, and taps then drive the count-up instead of placing a bet. blinking
	 * is volatile because the blink thread polls it while the UI thread changes it.
	 */
	private boolean winCounting = false;
	private boolean roundOver = true;
	private volatile boolean blinking = false;
	private boolean processing = true;
	private boolean betPlaced = false;
	/**
	 * Set after a winning result, so the next bet tap first clears the highlighted cards and rank
	 * animations.
	 */
	private boolean needsReset = false;
	private boolean ready = true;

	/**
	 * Each flag allows one opening. placeBetIfCredit and onFoldClicked clear the current and the
	 * next flag before sending, so repeated taps cannot send a stage twice. The reply handlers arm
	 * the next stage, and rearmAfterSendFailure re-arms the current one when sending fails.
	 */
	private boolean bukaTwoPending = false;
	private boolean bukaThreePending = false;
	private boolean bukaFourPending = false;
	private boolean bukaOnePending = true;

	private String userName;
	private String password;

	private int recentBetIndex = 0;
	private int lastBetAmount = 0;

	/**
	 * Highest stage with a saved bet, set only while a saved game is restored. restoreGameState
	 * uses it to rebuild the payout totals of a finished round.
	 */
	private int betStage = 0;
	private int credit = 0;
	private int balance = 0;

	private int roundBonus = 0;

	/**
	 * Win of the last round, counted into credit by BetCountdownTimer; pendingBonus is the amount
	 * PendingWinTimer counts into credit.
	 */
	private int pendingWin = 0;
	private int pendingBonus = 0;

	/**
	 * Cleared when a colokan change is sent and set again when a reply with a non-zero newColokan
	 * arrives.
	 */
	private AtomicBoolean colokanReady = new AtomicBoolean(true);
	private BetLimiter betLimiter = new BetLimiter();
	private ServerConnection session = new ServerConnection();
	private Intent intent;
	private LoginActivity loginActivity;

	/**
	 * Gets the replies of the coin, cash-out and colokan requests. Bundle.getInt returns 0 for a
	 * missing key, so a zero and an absent field look the same to every test below.
	 */
	public Handler connectionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) { 
			// A non-zero colokan code means the server accepted a change; the local colokan and
			// its label are updated only here and not when the change is sent.
			if (msg.getData().getInt("newColokan") != 0) {
				colokanReady.set(true);
				colokan = Colokan.fromCode(msg.getData().getInt("newColokan"));
				colokanValueText.setText(colokan.getLabel() + "");
			} else {
				// A message with neither newColokan nor newCredit also lands here, including a
				// balance-only update. Betting then locks and, if no bet is in progress and the
				// cards don't blink yet, they start blinking again.
				if (msg.getData().getInt("newCredit") == 0) {
					// newCredit is 0 in this branch, so the credit shown drops to 0.
					credit = msg.getData().getInt("newCredit");
					creditText.setText(credit + "");
					cardText.setVisibility(View.GONE);
					setBetArrowsDisabled(true);					
					setBetButtonDisabled(true);
					setFoldDisabled(true);
					if (!betPlaced && !blinking) {
						hideCards();		
						startBlinking();
						betPlaced = false;
					}
				}
				// A balance update also shows the card hint text again.
				if (msg.getData().getInt("newSaldo") != 0) {
					balance = msg.getData().getInt("newSaldo");
					balanceText.setText(balance + "");
					cardText.setVisibility(View.VISIBLE);
				}
				// Any credit above zero unlocks the bet button. While no bet is running, the cards
				// stop blinking and the colokan arrows and cash-out button unlock as well; fold
				// stays locked because no stage is open yet.
				if (msg.getData().getInt("newCredit") != 0) {
					credit = msg.getData().getInt("newCredit");
					creditText.setText(credit + "");
					cardText.setVisibility(View.VISIBLE);
					setBetButtonDisabled(false);
					if (credit > 0 && !betPlaced) {
						setBlinking(false);
						hideCards();	
						setBetButtonDisabled(false);
						setFoldDisabled(true);
					}
					if (!betPlaced) { 
						setBetArrowsDisabled(false);
						setDeleteDisabled(false);
					}
				}
			} 
		}
	};

	/**
	 * The reply key tells which opening it answers. The fourth reply is parsed as a
	 * BukaBuangResponse because it carries the end of the round, like a fold.
	 */
	public Handler betResponseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.getData().getString("typeBuka1") != null) {
				bukaResponse = parserHub.parseRecordDetails(msg.getData().getString("typeBuka1").getBytes());
				handleBuka1Response(bukaResponse);
			} else if (msg.getData().getString("typeBuka2") != null) {
				bukaResponse = parserHub.parseRecordDetails(msg.getData().getString("typeBuka2").getBytes());
				handleBuka2Response(bukaResponse);
			} else if (msg.getData().getString("typeBuka3") != null) { 
				bukaResponse = parserHub.parseRecordDetails(msg.getData().getString("typeBuka3").getBytes());
				handleBuka3Response(bukaResponse);
			} else if (msg.getData().getString("typeBuka4") != null) {
				roundResult = parserHub.parseBukaBuangResponse(msg.getData().getString("typeBuka4").getBytes());
				handleBuka4Response(roundResult);
			} else {
				// Messages without any of the four keys leave the fold button as it is.
				return;
			}
			// After every opening reply a fold becomes possible for the stage just opened.
			setFoldDisabled(false);
		}
	};  

	/**
	 * Each fold ends the round: the reply is parsed as a BukaBuangResponse and its cards fill the
	 * remaining slots before scheduleRoundEnd runs.
	 */
	public Handler buangResponseHandler = new Handler() { 
		@Override
		public void handleMessage(Message msg) {
			if (msg.getData().getString("typeBuang1") != null) { 
				roundResult = parserHub.parseBukaBuangResponse(msg.getData().getString("typeBuang1").getBytes());
				handleBuang1Response(roundResult);
			} else if (msg.getData().getString("typeBuang2") != null) {
				roundResult = parserHub.parseBukaBuangResponse(msg.getData().getString("typeBuang2").getBytes());
				handleBuang2Response(roundResult);
			} else if (msg.getData().getString("typeBuang3") != null) { 
				roundResult = parserHub.parseBukaBuangResponse(msg.getData().getString("typeBuang3").getBytes());
				handleBuang3Response(roundResult);
			}
		}
	};

	public Handler movingTextHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only the empty string is filtered out. Any other value, whatever its content, is
			// queued for the scrolling text.
			if(!"".equals(msg.getData().getString("jadiKartuBesarInfo"))) {
				msg.getData().getString("jadiKartuBesarInfo");
				showMovingText(msg.getData().getString("jadiKartuBesarInfo"));
			}
		}
	};

	public GamePlayActivity() {
		super();
	}

	private void initSounds() {
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Up to ten sounds may play at the same time, on the music stream that the hardware volume
		// keys control after setVolumeControlStream.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC,0);
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool stream, int sampleId, int status) {

			}
		});

		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Playback volume is the stream's level as a fraction of its maximum, read once here: for
		// example level 6 of 15 gives 0.4 for every later play call, even if the user changes the
		// volume afterwards.
		soundVolume = actualVolume / maxVolume;

		preferences = getSharedPreferences("answers", MODE_PRIVATE);
		int temp = preferences.getInt("soundRadioCheck", 0);

		if(temp >0) {
			RadioGroup radioGroup = findViewById(R.id.soundRadioGroup);
		}

		// SoundPool.load returns the ids that the play calls below use; loading runs
		// asynchronously, so a play call made before loading has finished produces no sound.
		flipSoundId = soundPool.load(this, R.raw.flip_card, 1);
		coinLongSoundId = soundPool.load(this, R.raw.coin_long, 1);
		coinShortSoundId = soundPool.load(this, R.raw.coin_short, 1);
		cashRegisterSoundId = soundPool.load(this, R.raw.cash_register_b, 1);
		coinFadeoutSoundId = soundPool.load(this, R.raw.coin_fall_fadeout, 1);
		victoryASoundId = soundPool.load(this, R.raw.victory_a, 1);
		victoryBSoundId = soundPool.load(this, R.raw.victory_b, 1);
		victoryCSoundId = soundPool.load(this, R.raw.victory_c, 1);
		victoryDSoundId = soundPool.load(this, R.raw.victory_d, 1);
		victoryESoundId = soundPool.load(this, R.raw.victory_e, 1);
	}

	/**
	 * Every listener below calls into the shared state of the activity, so this method must run
	 * after bindViews has found creditText and settingButton.
	 */
	private void bindButtons() {
		betButton = findViewById(R.id.betButton);
		betButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBetClicked();
			}
		});

		jadiLayout = findViewById(R.id.layoutJadi);
		jadiLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The result area takes taps only while a result is on screen, that is while the
				// win count-up is still pending or running.
				if(!roundOver) onBetClicked();
			}
		});

		overlayLayout = findViewById(R.id.overlayKartu);
		overlayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBetClicked();
			}
		});

		foldButton = findViewById(R.id.foldButton);
		foldButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The fold path clears betPlaced before it sends, so a later credit update can
				// unlock the colokan arrows again.
				betPlaced = false;
				onFoldClicked();
			}
		});

		coinPlusButton = findViewById(R.id.coinPlusBtn);
		coinPlusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				addCoin();
			}
		});

		coinDeleteButton = findViewById(R.id.coinDeleteBtn);
		coinDeleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cash-out works in whole hundreds. With credit 350, i is 3 and 300 is sent,
				// leaving 50 behind; with credit 200 the whole 200 is sent; below 100 only a
				// notice is shown.
				if(credit < 100) { 
					Toast.makeText(getApplicationContext(), "Credit anda dibawah 100", Toast.LENGTH_SHORT).show();
				} 
				else {
					if(credit != 0) {
						if(credit % 100 == 0) {
							soundPool.play(cashRegisterSoundId, soundVolume, soundVolume, 1, 0, 1);
							sendCreditUpdate(credit);
						} 
						else {
							int i = credit / 100;
							if(i > 0) {
								soundPool.play(cashRegisterSoundId, soundVolume, soundVolume, 1, 0, 1);
								int j = i * 100;
								sendCreditUpdate(j);
							}
						}
					} 
					else {
						Toast.makeText(getApplicationContext(), "Credit anda sudah nol", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});  

		// Tapping the credit amount adds a coin, like the plus button.
		creditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				addCoin();
			}
		});

		arrowRightButton = findViewById(R.id.arrowRightBtn);
		arrowRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switchColokan(true);
			}
		});

		arrowLeftButton = findViewById(R.id.arrowLeftBtn);
		arrowLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switchColokan(false);
			}
		});

		settingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {			
				ResponseDispatcher responseDispatcher = new ResponseDispatcher();
				// The cast fails with a NullPointerException if the launching intent lacks the
				// IsLanjutGame extra.
				if((Boolean)intent.getSerializableExtra("IsLanjutGame")) {
					resumedGame = true;
				}
				new StringBuilder().append("terpanggil ").append(resumedGame);
				// parseInt throws NumberFormatException if the balance text is not a plain
				// integer.
				responseDispatcher.setBalance(Integer.parseInt(balanceText.getText().toString()));
				responseDispatcher.show(getApplicationContext(), resumedGame);
			}
		});

		// All betting controls start locked; credit arriving through connectionHandler or a
		// restored game unlocks them.
		setBetArrowsDisabled(true);
		setBetButtonDisabled(true);
		setFoldDisabled(true);
	}

	/**
	 * Posting to each view lets this run from the blink and reveal threads as well as from the UI
	 * thread.
	 */
	private void hideCards() {
		for (int i = 0; i < cardViews.length; ++i) {
			final int index = i;
			cardViews[i].post(new Runnable() {
				@Override
				public void run() {
					cardViews[index].setVisibility(View.INVISIBLE);
				}
			});
		}
	}

	/**
	 * The colokan moves one step in either direction by re-sending the login with the neighbouring
	 * value; the screen changes only when connectionHandler receives the new code.
	 */
	private void switchColokan(boolean next) {
		colokanReady.set(false);
		sendLogin(next ? colokan.next() : colokan.previous(), userName, password);
	}

	/**
	 * Splits on single spaces. StringTokenizer skips runs of delimiters, so "x  y" gives two
	 * tokens, and an empty string gives an empty array.
	 */
	private String[] splitCards(String cardsStr) {
		StringTokenizer st = new StringTokenizer(cardsStr, " ");
		String[] cardsArray = new String[st.countTokens()];
		int i = 0;
		while (st.hasMoreTokens()) {
			cardsArray[i] = st.nextToken();
			i++;
		}
		return cardsArray; 
	}

	/**
	 * Multiplying by white keeps the card image as it is, which removes the grey tint set by
	 * highlightWinningCards. Callers reach here only after applyRoundResult has run
	 * highlightWinningCards, which assigns highlightedCardIndexes.
	 */
	private void restoreCardBackgrounds() {
		for (int i = 0; i < highlightedCardIndexes.length; ++i) {
			final int cardIndex = highlightedCardIndexes[i];
			cardViews[cardIndex].post(new Runnable() {
				@Override
				public void run() { 
					cardViews[cardIndex].setBackgroundResource(cardResourceIds[cardIndex]);
					cardViews[cardIndex].getBackground().setColorFilter(0xffffffff, PorterDuff.Mode.MULTIPLY);
				}
			});
		} 
	}

	/**
	 * The first bet shows "0" while the other three bet fields are blank.
	 */
	private void resetBetResults() { 
		firstBetResultText.setText("0");
		secondBetResultText.setText("");
		thirdBetResultText.setText("");
		fourthBetResultText.setText("");
		bonusColokanText.setText("");
	}
 
	/**
	 * Puts the payout rows back to their bare multipliers (1, 1, 2, 3 and so on up to 500) and
	 * starts the running totals again from zero.
	 */
	private void resetTotalsDisplay() {
		betTotals = new int[10];
		Map<TextView, Integer> payoutLabelMap = buildPayoutLabelMap();
		for (Map.Entry<TextView, Integer> entry : payoutLabelMap.entrySet()) {
			entry.getKey().setText(entry.getValue() + "");
		}
	}

	// Bets the limit, or on later openings the last bet within the limit; never more than the credit
	private void placeBet(BetAction action) {
		// Example with a limit of 50: credit 200 on the first opening bets 50; credit 200 on a
		// later opening after a bet of 20 bets 20; credit 30 bets 30 whatever the stage.
		int betAmount;
		if(credit >= betLimiter.getMaxBet()) {
			if(action == BetAction.BUKA_1) {
				betAmount = betLimiter.getMaxBet();
			} else {
				if(lastBetAmount > 0 && lastBetAmount <= betLimiter.getMaxBet()) {
					betAmount = lastBetAmount;
				} else {
					betAmount = betLimiter.getMaxBet();
				}
			}
		} else {
			betAmount = credit;
		}
		sendBet(betAmount, action);
	} 

	/**
	 * Writes into the ring and wraps: after four bets the index is back at 0, so a fifth bet
	 * without clearRecentBets would overwrite the first.
	 */
	private void recordBet(int betAmount) {
		recentBets[recentBetIndex] = betAmount;
		recentBetIndex++;
		if(recentBetIndex > recentBets.length - 1) {
			recentBetIndex = 0;
		}
		lastBetAmount = betAmount;
	}
 
	/**
	 * Duration is the amount times 10 ms with a 10 ms tick, so each tick counts about one unit: a
	 * bonus of 250 runs for 2.5 seconds while betting and coin buttons stay locked.
	 */
	private void startBonusCountdown(int amount) { 
		pendingBonus = amount;
		setDeleteDisabled(true);
		setPlusDisabled(true);
		setBetButtonDisabled(true);
		new PendingWinTimer(amount * 10, 10L).start();
	}

	/**
	 * The order of insertion matters: addToPayouts and resetTotalsDisplay walk this LinkedHashMap
	 * and use the position as the index into betTotals.
	 */
	private Map<TextView, Integer> buildPayoutLabelMap() {
		Map<TextView, Integer> multiplierMap = new LinkedHashMap<TextView, Integer>();
		multiplierMap.put(acePairValue, 1);
		multiplierMap.put(twoPairValue, 1);
		multiplierMap.put(threeOfAKindValue, 2);
		multiplierMap.put(straightValue, 3);
		multiplierMap.put(flushValue, 5);
		multiplierMap.put(fullHouseValue, 7);
		multiplierMap.put(fourOfAKindValue, 50);
		multiplierMap.put(straightFlushValue, 120);
		multiplierMap.put(fiveOfAKindValue, 200);
		multiplierMap.put(royalFlushValue, 500);
		return multiplierMap;
	}

	/**
	 * As in startBonusCountdown, the win is counted at about one unit per 10 ms tick, so a win of
	 * 120 takes 1.2 seconds.
	 */
	private void startWinCountdown(int amount) {
		winCountdown = new BetCountdownTimer(amount * 10, 10L);
		setDeleteDisabled(true);
		setPlusDisabled(true); 
		soundPool.play(coinLongSoundId, soundVolume, soundVolume, 1, 0, 1);
		winCountdown.start(); 
	} 

	/**
	 * getIdentifier returns 0 for a name that doesn't exist, which leaves the slot without a
	 * background. Slots 2 and 4 show the closemini back, the same image showCards uses for the
	 * placeholder keys "close2" and "close4".
	 */
	private void loadCardBackgrounds() {
		String[] drawableNames = {
				"card_jr",
				"closemini",
				"card_jb", 
				"closemini",
				"card_kd",
				"card_ks",
				"card_kc"
		};
		for (int i = 0; i < cardViews.length; ++i) {
			int resId = getResources().getIdentifier(drawableNames[i],"drawable",getPackageName());
			cardViews[i].setBackgroundResource(resId);
			// Hidden at first, so startBlinking can show the cards one at a time.
			cardViews[i].setVisibility(View.INVISIBLE); 
		}
	}

	/**
	 * The saved bets of stages 1 to 4 are restored in order. betStage ends at the highest non-zero
	 * one.
	 */
	private void restoreSavedGame() {
		// Credentials and the saved state come from the launching intent; the credentials are kept
		// so that colokan changes can log in again.
		String initialResponse = (String) intent.getSerializableExtra("LanjutResponseMessage");		
		userName = (String) intent.getSerializableExtra("UserName");
		password = (String) intent.getSerializableExtra("Password");
		setBlinking(false);
		initSession(userName, password);

		if(initialResponse != null) {
			gameStateResponse = parserHub.parseListingRecord(initialResponse.getBytes());
			colokan = Colokan.fromCode(gameStateResponse.getColokan());
			userNameText.setText(userName + "");
			betText.setText(gameStateResponse.getMultiplier() + "X"); 
			credit = (int)gameStateResponse.getCredit();
			creditText.setText(credit + "");
			balanceText.setText(gameStateResponse.getBalance() + "");
			roomNumberText.setText(gameStateResponse.getRoom() + "");
			colokanValueText.setText(colokan.getLabel() + "");
			bonusRoyalFlushText.setText(gameStateResponse.getRoyalFlushBonus() + "");
			bonusFiveOfAKindText.setText(gameStateResponse.getFiveOfAKindBonus() + "");
			bonusStraightFlushText.setText(gameStateResponse.getStraightFlushBonus() + "");
			bonusFourOfAKindText.setText(gameStateResponse.getFourOfAKindBonus() + "");
			bonusColokanText.setText(gameStateResponse.getColokanBonus() + "");	
			betLimiter.setMaxBet(gameStateResponse.getMaxBet());
			roundOver = true;
			// Betting unlocks only when the saved state has credit and no bet runs;
			// restoreGameState may lock it again for a round in progress.
			if(gameStateResponse.getCredit() > 0 && !betPlaced) {
				setBetArrowsDisabled(false);
				setBetButtonDisabled(false);
				setFoldDisabled(true);
				setDeleteDisabled(false);
			}			
			// A zero colokan bonus is shown as a blank field.
			if(gameStateResponse.getColokanBonus() == 0) {	// BONUS COLOKAN
				bonusColokanText.setText("");
			}	
			// With the ring cleared, stages restored in order land at indexes 0 to 3 and match the
			// getRecentBet calls beside them.
			clearRecentBets();
			if(gameStateResponse.getFirstBet() > 0) {
				recordBet(gameStateResponse.getFirstBet());
				firstBetResultText.setText(getRecentBet(0) + "");
				betStage = 1;
			} 
			if(gameStateResponse.getSecondBet() > 0) {
				recordBet(gameStateResponse.getSecondBet());
				secondBetResultText.setText(getRecentBet(1) + "");
				betStage = 2;
			} 
			if(gameStateResponse.getThirdBet() > 0) {
				recordBet(gameStateResponse.getThirdBet());
				thirdBetResultText.setText(getRecentBet(2) + "");
				betStage = 3;
			} 
			if(gameStateResponse.getFourthBet() > 0) {
				recordBet(gameStateResponse.getFourthBet());
				fourthBetResultText.setText(getRecentBet(3) + "");
				betStage = 4;
			} 
			restoreGameState(gameStateResponse);
		}
	}

	/**
	 * A login reply takes precedence; without LoginResponseMessage the LanjutResponseMessage extra
	 * is read and must be present, since it is parsed whenever ResponseMessage exists.
	 */
	private void startNewGame() { 
		String initialResponse = (String) intent.getSerializableExtra("ResponseMessage");
		String loginInitialResponse = null;
		String lanjutInitialResponse = null;
		boolean isLogin = false;
		if (intent.getSerializableExtra("LoginResponseMessage")!= null) { 
			loginInitialResponse = (String) intent.getSerializableExtra("LoginResponseMessage");	
			isLogin = true;
		} else {
			lanjutInitialResponse = (String) intent.getSerializableExtra("LanjutResponseMessage");	
			isLogin = false;
		}

		userName = (String) intent.getSerializableExtra("UserName");
		password = (String) intent.getSerializableExtra("Password");
		initSession(userName, password);

		// Fields of the parsed FullConfig fill the header, the bonus fields and the bet limit;
		// without ResponseMessage these views keep their layout values.
		if(initialResponse != null) {
			summaryResponse = parserHub.parseFullConfig(initialResponse.getBytes());
			if(!isLogin) {
				gameStateResponse = parserHub.parseListingRecord(lanjutInitialResponse.getBytes());
				balanceText.setText(gameStateResponse.getBalance() + "");
			} else {
				loginResponse = parserHub.parseSyncSettings(loginInitialResponse.getBytes());
				balanceText.setText(loginResponse.getBalance() + "");
			}
			
			roomNumberText.setText(summaryResponse.getEndHour() + "");
			userNameText.setText(userName + "");
			colokanValueText.setText(colokan.getLabel());
			betText.setText(summaryResponse.getRepeatCount() + "X");  
			bonusRoyalFlushText.setText(summaryResponse.getThreshold() + "");
			bonusFiveOfAKindText.setText(summaryResponse.getTimeout() + "");
			bonusStraightFlushText.setText(summaryResponse.getLimit() + "");
			bonusFourOfAKindText.setText(summaryResponse.getOffset() + "");
			betLimiter.setMaxBet(summaryResponse.getInterval());   
		}
		// A new game has no credit on the table yet, so the card backs blink until credit arrives.
		cardText.setVisibility(View.GONE);
		startBlinking(); 
	}

	/**
	 * The four checks run in sequence, but each clears its own flag before sending, so one tap
	 * sends at most one opening. Clearing the next flag as well keeps that stage closed until its
	 * reply handler arms it.
	 */
	private void placeBetIfCredit() {
		if(credit <= 0) {
			Toast.makeText(getApplicationContext(),"Tidak ada credit, silahkan deposit credit terlebih dahulu.", Toast.LENGTH_SHORT).show();
		} else {
			cardText.setVisibility(View.GONE);	
			betPlaced = true;
			setDeleteDisabled(true);
			setBetArrowsDisabled(true);
			setBetButtonDisabled(true);
			setFoldDisabled(true);
			if (currentBetAction == BetAction.BUKA_1 && bukaOnePending) {
				bukaOnePending = false;
				bukaTwoPending = false;
				placeBet(BetAction.BUKA_1);
			}
			if (currentBetAction == BetAction.BUKA_2 && bukaTwoPending) {
				bukaTwoPending = false;
				bukaThreePending = false;
				placeBet(BetAction.BUKA_2);
			}
			if (currentBetAction == BetAction.BUKA_3 && bukaThreePending) {
				bukaThreePending = false;
				bukaFourPending = false;
				placeBet(BetAction.BUKA_3);
			}
			if (currentBetAction == BetAction.BUKA_4 && bukaFourPending) {
				bukaFourPending = false;
				// The fourth opening also closes the first; scheduleRoundEnd re-arms it through
				// resetRound or applyRoundResult.
				bukaOnePending = false;
				placeBet(BetAction.BUKA_4);
			}
		} 
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before bindViews looks views up, and bindViews must run before
		// bindButtons, which uses creditText and settingButton.
		this.setContentView(R.layout.gameplay_view);
		gameConnection = ClientFactory.getGameConnection();
		requestSender = ClientFactory.getRequester();
		session.setJadiHandler(movingTextHandler);
		ServerConnection.appContext = this;
		intent = getIntent();  
		bindViews();
		bindButtons();
		cardText.setVisibility(View.GONE);
		// A resumed game skips the blinking and the limiter reset and rebuilds the round from the
		// saved state; a new game resets the limiter before the server's limit is applied.
		if((Boolean)intent.getSerializableExtra("IsLanjutGame")) { 
			setBlinking(false);
			clearCardBackgrounds();
			restoreSavedGame();
		} else {
			betLimiter.reset();
			startNewGame();
		}
	}

	private void bindViews() {    
		settingButton = findViewById(R.id.settingButton);

		// The array was built while the view fields were still null, so the slots are filled here
		// by position; the named card fields themselves stay null.
		cardViews[0] = findViewById(R.id.cardOne);
		cardViews[1] = findViewById(R.id.cardTwo);
		cardViews[2] = findViewById(R.id.cardThree);
		cardViews[3] = findViewById(R.id.cardFour);
		cardViews[4] = findViewById(R.id.cardFive);
		cardViews[5] = findViewById(R.id.cardSix);
		cardViews[6] = findViewById(R.id.cardSeven);
		closeMiniImage = findViewById(R.drawable.closemini);

		roomNumberText = findViewById(R.id.roomNumberTxt);
		userNameText = findViewById(R.id.userNameTxt);
		balanceText = findViewById(R.id.balanceTxt);

		bonusRoyalFlushText = findViewById(R.id.bonusRoyalFlush);
		bonusFiveOfAKindText = findViewById(R.id.bonusFiveOfAKind);
		bonusStraightFlushText = findViewById(R.id.bonusStraightFlush);
		bonusFourOfAKindText = findViewById(R.id.bonusFourOfAKind);
		colokanValueText = findViewById(R.id.colokanTxtValue);
		creditText = findViewById(R.id.creditTxtValue);
		betText = findViewById(R.id.betTxtValue);
		firstBetResultText = findViewById(R.id.firstBetResult);
		secondBetResultText = findViewById(R.id.secondBetResult);
		thirdBetResultText = findViewById(R.id.thirdBetResult);
		fourthBetResultText = findViewById(R.id.fourthBetResult);
		bonusColokanText = findViewById(R.id.bonusColokan);

		movingText = findViewById(R.id.movingText);
		cardText = findViewById(R.id.cardText);

		bindPayoutViews();
		initSounds();
	}

	/**
	 * betPlaced is set on every tap, so a credit update arriving meanwhile doesn't restart the
	 * blinking.
	 */
	private void onBetClicked() {
		betPlaced = true; 
		if(!roundOver) {
			// winCounting is true only after the count-up has started, so cancel() here always has a
			// live winCountdown.
			if(winCounting) {
				winCountdown.cancel();
				// Calling onFinish directly after cancel counts the remaining win into credit at
				// once instead of waiting for the count-up.
				winCountdown.onFinish();
				winCounting = false;
				restoreCardBackgrounds();
				hideCards();	
				clearCardBackgrounds();	
				clearAnimations();
			} 
			else { 
				winCounting = true;
				startWinCountdown(pendingWin);
			}
		} 
		else {
			// The first bet tap after a winning round clears the highlighted cards and rank
			// animations before the next opening goes out.
			if(needsReset) {
				restoreCardBackgrounds();
				hideCards();		
				clearCardBackgrounds();		
				clearAnimations();

				needsReset = false;
			}
			placeBetIfCredit();
		}
	}

	/**
	 * Keys are card codes or the placeholders "close2" and "close4"; values are slots 1 to 7.
	 * Because the map is keyed by card, two equal keys keep only the last slot.
	 */
	private void showCards(Map<String,Integer> selectedCards) {
		final Map<String,Integer> cardsToDisplay = selectedCards;

		final Handler btnHandler = new Handler(Looper.getMainLooper());
		btnHandler.post(new Runnable() {
			@Override
			public void run() {
				setBetButtonDisabled(true);
			}
		});

		// Records each card's image and Card object by slot, for highlightWinningCards to use when
		// the round ends.
		if(cardsToDisplay.size() != 0) {
			for (Map.Entry<String, Integer> e : selectedCards.entrySet()) { 
				String drawableName = "card_" + e.getKey().toLowerCase();
				int drawableId = getResources().getIdentifier(drawableName, "drawable", getPackageName());
				cardResourceIds[e.getValue() - 1] = drawableId;
				cardsPlayed[e.getValue() - 1] = cardFactory.create(e.getKey().toString());
			}
		}

		// Turns the cards over one after another, then unlocks the bet button
		Runnable revealTask = new Runnable() {
			@Override
			public void run() {
				// Runs on its own thread, sleeping 200 ms before each card, so three cards are
				// turned over in about 0.6 seconds; each change is posted to the card's view.
				Iterator<Map.Entry<String, Integer>> iterator = cardsToDisplay.entrySet().iterator();
				while (iterator.hasNext()) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException ex) { 
						ex.printStackTrace();
					} 
					final Map.Entry<String, Integer> cardEntry = iterator.next();
					// Placeholder slots show the card back instead of a face.
					if(cardEntry.getKey().toString() == "close2" || cardEntry.getKey().toString() == "close4") {
						cardViews[cardEntry.getValue() - 1].post(new Runnable() {
							@Override
							public void run() {
								cardViews[cardEntry.getValue() - 1].setBackgroundResource(R.drawable.closemini);
								cardViews[cardEntry.getValue() - 1].setVisibility(View.VISIBLE); 
								soundPool.play(flipSoundId, soundVolume, soundVolume, 1, 0, 1);
							}
						});
					} else {
						String drawableName = "card_" + cardEntry.getKey().toLowerCase();
						final int drawableId = getResources().getIdentifier(drawableName,"drawable", getPackageName());
						cardViews[cardEntry.getValue() - 1].post(new Runnable() {
							@Override
							public void run() {
								cardViews[cardEntry.getValue() - 1].setBackgroundResource(drawableId);
								cardViews[cardEntry.getValue() - 1].setVisibility(View.VISIBLE);
								soundPool.play(flipSoundId, soundVolume, soundVolume, 1, 0, 1);
							}
						});
					}
				}
				// The loop only ends when the iterator is exhausted, so the bet button unlock is
				// posted after the last card's post.
				if(!iterator.hasNext()) {
					final Handler btnHandler = new Handler(Looper.getMainLooper());
					btnHandler.post(new Runnable() {
						@Override
						public void run() {
							setBetButtonDisabled(false);
						}
					}); 
				} 
			}
		};
		cardRevealThread = new Thread(revealTask);
		cardRevealThread.start();
	}

	/**
	 * Resource id 0 removes the background, leaving the slot empty.
	 */
	private void clearCardBackgrounds() {
		for (int i = 0; i < cardViews.length; ++i) {
			cardViews[i].setBackgroundResource(0);
		}
	}

	/**
	 * balance is changed only by balance updates in connectionHandler, so it is 0 until the first
	 * one arrives and a coin can be requested then.
	 */
	private void addCoin() {
		if(balance < 0) {
			Toast.makeText(getApplicationContext(), "Maaf, deposit anda tidak mencukupi", Toast.LENGTH_SHORT).show();
		} else {
			soundPool.play(coinShortSoundId, soundVolume, soundVolume, 1, 0, 1);
			sendAddCoin(100);
		}
	}

	/**
	 * Each text is queued first. When nothing is scrolling, it is started at once; otherwise the
	 * listener of the running animation picks it up later.
	 */
	private void showMovingText(final String message) {
		movingTexts.addLast(message);
		final Animation animationMove = AnimationUtils.loadAnimation(this, R.anim.movingtext);
		animationMove.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				movingTextRunning = true;
				movingTextIndex++;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Animation nextPass = AnimationUtils.loadAnimation(GamePlayActivity.this, R.anim.movingtext);
				nextPass.setAnimationListener(this);
				if (movingTextIndex < movingTextRepeats) {
					movingText.startAnimation(nextPass);
				} else {
					movingTextIndex = 0;
					if (movingTexts.peek() != null) {
						movingText.setText(movingTexts.getFirst());
						movingText.startAnimation(nextPass);
						movingTexts.removeFirst();
					} else {
						movingTextRunning = false;
					}
				}
			}
		});
		if(!movingTextRunning) {
			movingText.setText(movingTexts.getFirst());
			movingText.startAnimation(animationMove);
			movingTexts.removeFirst();
		}
	}

	private void setBetButtonDisabled(boolean disabled) {
		if (disabled) {
			betButton.setClickable(false);
			betButton.setEnabled(false);
			// SRC_IN paints the whole background grey so the locked state is visible; a null
			// filter restores the original colours. The other setXDisabled methods follow the same
			// pattern.
			betButton.getBackground().setColorFilter(0xff888888,PorterDuff.Mode.SRC_IN);
		} else {
			betButton.setClickable(true);
			betButton.setEnabled(true);
			betButton.getBackground().setColorFilter(null);
		}		
	}

	private void clearAnimations() {
		acePairLabel.clearAnimation();
		acePairValue.clearAnimation();
		twoPairLabel.clearAnimation();
		twoPairValue.clearAnimation();
		threeOfAKindLabel.clearAnimation();
		threeOfAKindValue.clearAnimation();
		straightLabel.clearAnimation();
		straightValue.clearAnimation();
		flushLabel.clearAnimation();
		flushValue.clearAnimation();
		fullHouseLabel.clearAnimation();
		fullHouseValue.clearAnimation();
		fourOfAKindLabel.clearAnimation();
		fourOfAKindValue.clearAnimation();
		straightFlushLabel.clearAnimation();
		straightFlushValue.clearAnimation();
		fiveOfAKindLabel.clearAnimation();
		fiveOfAKindValue.clearAnimation();
		royalFlushLabel.clearAnimation();
		royalFlushValue.clearAnimation();
	}

	private void setDeleteDisabled(boolean disabled) {
		if (disabled) {
			coinDeleteButton.setClickable(false);
			coinDeleteButton.setEnabled(false);
			coinDeleteButton.getBackground().setColorFilter(0xff888888,PorterDuff.Mode.SRC_IN);
		} 
		else {
			coinDeleteButton.setClickable(true);
			coinDeleteButton.setEnabled(true);
			coinDeleteButton.getBackground().setColorFilter(null);
		}
	}

	/**
	 * Stops only the two views of the given rank; the count-up uses this at the end of a win to
	 * stop the blinking of the rank that was won.
	 */
	private void clearRankAnimation(HandRank ranking) {
		switch(ranking) {
		case ROYAL_FLUSH:
			royalFlushLabel.clearAnimation();
			royalFlushValue.clearAnimation();
			break;
		case FIVE_OF_A_KIND:
			fiveOfAKindLabel.clearAnimation();
			fiveOfAKindValue.clearAnimation();
			break;
		case STRAIGHT_FLUSH:
			straightFlushLabel.clearAnimation();
			straightFlushValue.clearAnimation(); 
			break;
		case FOUR_OF_A_KIND:
			fourOfAKindLabel.clearAnimation();
			fourOfAKindValue.clearAnimation(); 
			break;
		case FULLHOUSE:
			fullHouseLabel.clearAnimation();
			fullHouseValue.clearAnimation(); 
			break; 
		case FLUSH:
			flushLabel.clearAnimation();
			flushValue.clearAnimation(); 
			break;	
		case STRAIGHT:
			straightLabel.clearAnimation();
			straightValue.clearAnimation(); 
			break;	
		case THREE_OF_A_KIND:
			threeOfAKindLabel.clearAnimation();
			threeOfAKindValue.clearAnimation(); 
			break;	
		case TWO_PAIR:
			twoPairLabel.clearAnimation();
			twoPairValue.clearAnimation(); 
			break;
		case ACE_PAIR:
			acePairLabel.clearAnimation(); 
			acePairValue.clearAnimation(); 
			break;
		}
	}

	private void setPlusDisabled(boolean disabled) {
		if (disabled) {
			coinPlusButton.setClickable(false);
			coinPlusButton.setEnabled(false);
			coinPlusButton.getBackground().setColorFilter(0xff888888,PorterDuff.Mode.SRC_IN);
		} else {
			coinPlusButton.setClickable(true);
			coinPlusButton.setEnabled(true);
			coinPlusButton.getBackground().setColorFilter(null);
		}
	}

	/**
	 * Adds the bet times each multiplier, once for the given stage and once more for every stage
	 * below it. With betStage 2 and a bet of 10, the flush row (multiplier 5) grows by 5 × 10 × 3
	 * = 150. Reply handlers pass 0 to add one bet; restoreGameState passes higher stages to
	 * rebuild earlier totals.
	 */
	private void addToPayouts(int betAmount, int betStage) {
		int idx = 0;
		for (Map.Entry<TextView, Integer> entry : buildPayoutLabelMap().entrySet()) {
			betTotals[idx] += entry.getValue() * betAmount;
			entry.getKey().setText(betTotals[idx] + "");
			idx++;
		}
		if(betStage > 0 ) {
			addToPayouts(betAmount, betStage - 1);
		}
	}

	private void setBetArrowsDisabled(boolean disabled) {
		if (disabled) {
			arrowLeftButton.setClickable(false);
			arrowLeftButton.setEnabled(false);
			arrowLeftButton.getBackground().setColorFilter(0xff888888,PorterDuff.Mode.SRC_IN);
			arrowRightButton.setClickable(false);
			arrowRightButton.setEnabled(false);
			arrowRightButton.getBackground().setColorFilter(0xff888888,PorterDuff.Mode.SRC_IN);
		} else {
			arrowLeftButton.setClickable(true);
			arrowLeftButton.setEnabled(true);
			arrowLeftButton.getBackground().setColorFilter(null);
			arrowRightButton.setClickable(true);
			arrowRightButton.setEnabled(true);
			arrowRightButton.getBackground().setColorFilter(null);
		}		
	}

	private void setFoldDisabled(boolean disabled) {
		if (disabled) {
			foldButton.setClickable(false);
			foldButton.setEnabled(false);
			foldButton.getBackground().setColorFilter(0xff888888,PorterDuff.Mode.SRC_IN);
		} else {
			foldButton.setClickable(true);
			foldButton.setEnabled(true);
			foldButton.getBackground().setColorFilter(null);
		}		
	}
 
	private void animateRank(final HandRank rank) {
		// Fades from invisible to visible in 300 ms and reverses forever; the animation runs until
		// clearAnimations or clearRankAnimation stops it.
		final Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(300);
		animation.setStartOffset(20);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setRepeatCount(Animation.INFINITE);

		Handler animationHandler = new Handler();
		// After 1.7 seconds, once the reveal thread has had time to turn the cards, this plays the
		// rank's sound, starts its blinking and records its value view for the count-up. Ranks not
		// listed only unlock the bet button.
		animationHandler.postDelayed(new Runnable() { 
			@Override 
			public void run() {
				setBetButtonDisabled(false);
				switch(rank) {
				case ROYAL_FLUSH:
					soundPool.play(victoryASoundId, soundVolume, soundVolume, 1, 0, 1);
					highlightedRankView = royalFlushValue;
					royalFlushLabel.startAnimation(animation);
					royalFlushValue.startAnimation(animation); 
					break;
				case FIVE_OF_A_KIND:
					soundPool.play(victoryBSoundId, soundVolume, soundVolume, 1, 0, 1);
					highlightedRankView = fiveOfAKindValue;
					fiveOfAKindLabel.startAnimation(animation);
					fiveOfAKindValue.startAnimation(animation);
					break;
				case STRAIGHT_FLUSH:
					soundPool.play(victoryCSoundId, soundVolume, soundVolume, 1, 0, 1);
					highlightedRankView = straightFlushValue;
					straightFlushLabel.startAnimation(animation);
					straightFlushValue.startAnimation(animation);
					break;
				case FOUR_OF_A_KIND:
					soundPool.play(victoryDSoundId, soundVolume, soundVolume, 1, 0, 1);
					highlightedRankView = fourOfAKindValue;
					fourOfAKindLabel.startAnimation(animation);
					fourOfAKindValue.startAnimation(animation);
					break; 
				case FULLHOUSE:
					soundPool.play(victoryESoundId, soundVolume, soundVolume, 1, 0, 1);
					highlightedRankView = fullHouseValue;
					fullHouseLabel.startAnimation(animation);
					fullHouseValue.startAnimation(animation);
					break;
				case FLUSH:
					soundPool.play(victoryESoundId, soundVolume, soundVolume, 1, 0, 1);
					highlightedRankView = flushValue;
					flushLabel.startAnimation(animation);
					flushValue.startAnimation(animation);
					break;
				case STRAIGHT:
					soundPool.play(victoryESoundId, soundVolume, soundVolume, 1, 0, 1);
					highlightedRankView = straightValue;
					straightLabel.startAnimation(animation);
					straightValue.startAnimation(animation);
					break;
				case THREE_OF_A_KIND:
					soundPool.play(victoryESoundId, soundVolume, soundVolume, 1, 0, 1);
					highlightedRankView = threeOfAKindValue;
					threeOfAKindLabel.startAnimation(animation);
					threeOfAKindValue.startAnimation(animation);
					break;
				case TWO_PAIR:
					soundPool.play(victoryESoundId, soundVolume, soundVolume, 1, 0, 1);
					highlightedRankView = twoPairValue;
					twoPairLabel.startAnimation(animation);
					twoPairValue.startAnimation(animation);
					break;
				case ACE_PAIR:
					soundPool.play(victoryESoundId, soundVolume, soundVolume, 1, 0, 1);
					highlightedRankView = acePairValue;
					acePairLabel.startAnimation(animation);
					acePairValue.startAnimation(animation);
					break;
				}
			}
		}, 1700);
	}

	private void returnToLogin() { 
		new SplashScreen().initServices(loginActivity);
		// Disconnecting can block on the network, so it runs off the UI thread; the flags clear
		// the task so that the login screen is the only one left.
		Thread thread = new Thread() {
			@Override
			public void run() {
				try { 
					gameConnection.disconnect();
				} catch (IOException | ProtocolException ex) {
					ex.printStackTrace();
				}
				Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
		}; 
		thread.start();
	}

	public synchronized void clearRecentBets() {
		for (int i = 0; i < recentBets.length; ++i) {
			recentBets[i] = 0;
		}
		recentBetIndex = 0;
	}

	/**
	 * index must be 0 to 3; anything else throws ArrayIndexOutOfBoundsException.
	 */
	private int getRecentBet(int index) {
		return recentBets[index];
	}

	/**
	 * The reply goes to connectionHandler; a failed send is only printed and the credit shown
	 * stays as it was.
	 */
	public void sendAddCoin(final int amount) {
		Thread thread = new Thread() {
			public void run() {
				DeviceInfo request = requestFactory.newAddCoinRequest();
				request.setCoins(amount);
				try {
					requestSender.sendDeviceInfo(request, connectionHandler);
				} catch (IOException | ProtocolException ex) {
					ex.printStackTrace(); 
				}
			}
		};
		thread.start();
	}

	/**
	 * Gives each action the integer type the request carries, 30 to 36 in enum order. An enum
	 * constant not listed throws IllegalArgumentException, and a null action throws
	 * NullPointerException from the switch.
	 */
	private int actionCode(BetAction action) {
		switch (action) {
		case BUKA_1: return 30;
		case BUKA_2: return 31;
		case BUKA_3: return 32;
		case BUKA_4: return 33;
		case BUANG_1: return 34;
		case BUANG_2: return 35;
		case BUANG_3: return 36;
		default:
			throw new IllegalArgumentException(String.format("Unknown bet action: %s", action));
		}
	}

	public void sendBuang(BetAction buangCode) {
		// The code is computed on the calling thread, so an unknown action fails before any thread
		// starts.
		final int actionValue = actionCode(buangCode);
		Thread thread = new Thread() {
			public void run() {
				DeviceStatus buang = requestFactory.newBuangRequest();
				buang.setType(actionValue);
				try {
					requestSender.sendDeviceStatus(buang, buangResponseHandler);
				} catch (IOException | ProtocolException ex) {
					ex.printStackTrace();
					rearmAfterSendFailure();
				}
			}
		};
		thread.start();
	}

	/**
	 * Network calls run on their own thread. A reply reaches betResponseHandler; on an exception
	 * the same opening can be tried again.
	 */
	public void sendBet(final int betAmount, BetAction action) {
		// The amount and type are fixed before the thread starts, so later changes to
		// lastBetAmount or the stage fields don't alter a request already on its way.
		final int actionValue = actionCode(action);
		Thread thread = new Thread() { 
			public void run() {
				AccountSummary buka = requestFactory.newBukaRequest(); 
				buka.setType(actionValue);
				buka.setBet(betAmount);
				try {
					requestSender.sendAccountSummary(buka, betResponseHandler);
				} catch (IOException | ProtocolException ex) {
					ex.printStackTrace(); 
					rearmAfterSendFailure();
				}
			}
		};
		thread.start();
	}

	/**
	 * Tells that a bet or fold could not be sent and unlocks the opening it was for, so that the
	 * player can try it again.
	 */
	private void rearmAfterSendFailure() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), ErrorStrings.getConnectionError(), Toast.LENGTH_SHORT).show();
				// currentBetAction still names the stage being played when a fold fails, so bet
				// and fold can both be tried again; only its flag is set, the others keep their
				// values.
				bukaOnePending |= currentBetAction == BetAction.BUKA_1;
				bukaTwoPending |= currentBetAction == BetAction.BUKA_2;
				bukaThreePending |= currentBetAction == BetAction.BUKA_3;
				bukaFourPending |= currentBetAction == BetAction.BUKA_4;
				setBetButtonDisabled(false);
				// Fold stays locked on the first stage because onFoldClicked has no fold for
				// BUKA_1.
				setFoldDisabled(currentBetAction == BetAction.BUKA_1);
			}
		});
	}

	/**
	 * The colokan code travels with the credentials; the reply, with newColokan, reaches
	 * connectionHandler.
	 */
	public void sendLogin(final Colokan newColokan, final String username,final String password) {
		Thread thread = new Thread() {
			public void run() {
				int code = newColokan.getCode();
				SessionToken login = new SessionToken(username,password,code); // user,pass,colokan
				try {
					requestSender.sendSessionToken(login, connectionHandler);
				} catch (IOException | ProtocolException ex) {
					ex.printStackTrace();
				}
			}
		};
		thread.start();
	}

	/**
	 * Sends the amount to cash out from credit; the new credit comes back through
	 * connectionHandler.
	 */
	public void sendCreditUpdate(final long newCredit) {
		Thread thread = new Thread() {
			public void run() {
				TaskRecord cashOut = requestFactory.newCashOutRequest();
				cashOut.setCredit(newCredit);
				try {
					requestSender.sendTask(cashOut, connectionHandler);
				} catch (IOException | ProtocolException ex) {
					ex.printStackTrace();
				}
			}
		};
		thread.start();
	}

	public void setBlinking(boolean value) {
		blinking = value;
	}

	public void initSession(String user, String pass) {
		requestFactory.setCredentials(user, pass);
	}

	/**
	 * A fold is allowed only at stages 2 to 4 and maps to BUANG_1 to BUANG_3. On the first stage,
	 * or when the stage's flag is already cleared, nothing is sent and both buttons stay locked.
	 */
	public void onFoldClicked() {
		setBetButtonDisabled(true);   
		setFoldDisabled(true);
		BetAction buangCode = null;
		if (currentBetAction == BetAction.BUKA_2) {
			if(bukaTwoPending) {
				bukaTwoPending = false;
				bukaThreePending = false;
				buangCode = BetAction.BUANG_1;
			}
		} else if (currentBetAction == BetAction.BUKA_3) {
			if(bukaThreePending) { 
				bukaThreePending = false;
				bukaFourPending = false;
				buangCode = BetAction.BUANG_2;
			}
		} else if (currentBetAction == BetAction.BUKA_4) {
			if(bukaFourPending) {
				bukaFourPending = false;
				bukaOnePending = false;
				buangCode = BetAction.BUANG_3;
			}
		} 
		if(buangCode != null) {
			sendBuang(buangCode);
		} 
	}

	/**
	 * Slot backgrounds are reset and hidden first, then a new thread shows the slots one by one
	 * every 450 ms and hides them all on the eighth step, about 3.6 seconds per cycle. The flag is
	 * checked after each sleep, so setBlinking(false) stops it within 450 ms.
	 */
	public void startBlinking() {
		loadCardBackgrounds();
		blinking = true;
		Runnable blinkTask = new Runnable() {
			@Override
			public void run() {
				while (isBlinking()) {
					for(int i = 0; i <= cardViews.length; i++) {
						try {
							Thread.sleep(450);
						} 
						catch (InterruptedException ex) {
							ex.printStackTrace();
						}
						if(!isBlinking()) { 
							break;
						}
						if(i == cardViews.length) {
							hideCards();
						}
						else {
							final int cardIndex = i;
							cardViews[i].post(new Runnable() {
								@Override
								public void run() {
									cardViews[cardIndex].setVisibility(View.VISIBLE);
								}
							});
						}
					}
				}
			}
		};
		new Thread(blinkTask).start();
	}

	public boolean isBlinking() {
		return blinking;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the loaded sounds; any later play call on this pool has no effect.
		soundPool.release();
	}

	@Override
	public void onBackPressed() {
		// Quitting needs confirmation; Yes disconnects and returns to the login screen, No just
		// closes the dialog.
		new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle("Quit")
		.setMessage("Quit this game?")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				returnToLogin();
			}
		}).setNegativeButton("No", null).show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		switch (newConfig.orientation) { 
		case Configuration.ORIENTATION_LANDSCAPE:
			break;
		}
	}

	/**
	 * A fold at stage 2 finishes the hand: the five cards fill slots 5, 6, 7, 2 and 4 in that
	 * order, and "close4" first turns slot 4 face down before its card replaces it. The reply must
	 * hold at least five space-separated cards.
	 */
	private void handleBuang1Response(BukaBuangResponse response) {
		processing = false;
		String cardData = response.getCards();
		String[] data = splitCards(cardData);
		String firstCard = data[0];
		String secondCard = data[1];
		String thirdCard = data[2];
		String fourthCard = data[3];
		String fifthCard = data[4];

		Map<String, Integer> cardMap = new LinkedHashMap<String, Integer>();
		cardMap.put("close4", 4);
		cardMap.put(firstCard, 5);	
		cardMap.put(secondCard, 6);
		cardMap.put(thirdCard, 7);
		cardMap.put(fourthCard, 2);
		cardMap.put(fifthCard, 4);

		showCards(cardMap);
		scheduleRoundEnd(response);
		// The next round starts at the first opening; its flag is re-armed by scheduleRoundEnd
		// through resetRound or applyRoundResult.
		currentBetAction = BetAction.BUKA_1;
		processing = true;
	}

	/**
	 * A fold at stage 3, with slots 1, 3 and 5 face up, fills slots 6, 7, 2 and 4 from four cards.
	 */
	private void handleBuang2Response(BukaBuangResponse response) {
		processing = false;
		String cardData = response.getCards();
		String[] data = splitCards(cardData);
		String firstCard = data[0];
		String secondCard = data[1]; 
		String thirdCard = data[2];
		String fourthCard = data[3];

		Map<String, Integer> cardMap = new LinkedHashMap<String, Integer>();
		cardMap.put(firstCard, 6);	
		cardMap.put(secondCard, 7);
		cardMap.put(thirdCard, 2);
		cardMap.put(fourthCard, 4);
		showCards(cardMap);
		scheduleRoundEnd(response);
		currentBetAction = BetAction.BUKA_1;
		processing = true;
	}

	/**
	 * A fold at stage 4 fills the last three slots, 7, 2 and 4.
	 */
	private void handleBuang3Response(BukaBuangResponse response) {
		processing = false;
		String cardData = response.getCards();
		String[] data = splitCards(cardData);
		String firstCard = data[0];
		String secondCard = data[1];
		String thirdCard = data[2];

		Map<String, Integer> cardMap = new LinkedHashMap<String, Integer>();
		cardMap.put(firstCard, 7);	
		cardMap.put(secondCard, 2);
		cardMap.put(thirdCard, 4);
		showCards(cardMap);
		scheduleRoundEnd(response);
		currentBetAction = BetAction.BUKA_1;
		processing = true;
	}

	/**
	 * The first reply stops the blinking and empties the slots, then shows two cards in slots 1
	 * and 3 with slot 2 face down. Its bet goes to index 0 of the ring because it was cleared at
	 * the end of the last round.
	 */
	private void handleBuka1Response(RecordDetails response) {  
		if(blinking) { 
			setBlinking(false);
			hideCards();	
			clearCardBackgrounds();
		}
		recordBet(response.getBet());
		credit = (int)response.getCredit();
		addToPayouts(response.getBet(), 0);
		firstBetResultText.setText(getRecentBet(0) + "");	
		creditText.setText(credit + "");
		bonusRoyalFlushText.setText(response.getRoyalFlushBonus() + ""); 
		bonusFiveOfAKindText.setText(response.getFiveOfAKindBonus() + "");
		bonusStraightFlushText.setText(response.getStraightFlushBonus() + "");
		bonusFourOfAKindText.setText(response.getFourOfAKindBonus() + "");
		bonusColokanText.setText(response.getColokanBonus() + ""); 
		String cardData = response.getCards();
		String[] data = splitCards(cardData);
		String firstCard = data[0];
		String secondCard = data[1];
		new StringBuilder().append("Card1: ").append(firstCard);
		new StringBuilder().append("Card3: ").append(secondCard);				
		lastCardValues.clear();
		Map<String,Integer> cards = new LinkedHashMap<String, Integer>();
		cards.put(firstCard, 1);
		cards.put("close2", 2);
		cards.put(secondCard, 3);
		showCards(cards);

		// Arms the second opening, and the fold for it, now that the first one is confirmed.
		bukaTwoPending = true;
		currentBetAction = BetAction.BUKA_2;
		processing = true;
	}

	/**
	 * The card field holds one card here, which is shown in slot 5 next to the back in slot 4
	 * without being split.
	 */
	private void handleBuka2Response(RecordDetails response) {  
		credit = (int)response.getCredit();
		creditText.setText(credit + "");
		addToPayouts(response.getBet(), 0);
		recordBet(response.getBet());
		secondBetResultText.setText(getRecentBet(1) + "");
		bonusRoyalFlushText.setText(response.getRoyalFlushBonus() + ""); 
		bonusFiveOfAKindText.setText(response.getFiveOfAKindBonus() + "");
		bonusStraightFlushText.setText(response.getStraightFlushBonus() + "");
		bonusFourOfAKindText.setText(response.getFourOfAKindBonus() + "");
		bonusColokanText.setText(response.getColokanBonus() + ""); 

		String fifthCard = response.getCards();
		new StringBuilder().append("Card5: ").append(fifthCard);
		Map<String,Integer> cards = new LinkedHashMap<String, Integer>();
		cards.put("close4", 4);
		cards.put(fifthCard, 5);
		showCards(cards);
		bukaThreePending = true;
		currentBetAction = BetAction.BUKA_3;
		processing = true;
	}

	/**
	 * The single card of this reply goes into slot 6 through lastCardValues, which holds only this
	 * card because it was cleared at the first opening.
	 */
	private void handleBuka3Response(RecordDetails response) {  
		credit = (int)response.getCredit();
		creditText.setText(credit + "");
		addToPayouts(response.getBet(), 0);
		recordBet(response.getBet());
		thirdBetResultText.setText(getRecentBet(2) + "");
		bonusRoyalFlushText.setText(response.getRoyalFlushBonus() + ""); 
		bonusFiveOfAKindText.setText(response.getFiveOfAKindBonus() + "");
		bonusStraightFlushText.setText(response.getStraightFlushBonus() + "");
		bonusFourOfAKindText.setText(response.getFourOfAKindBonus() + "");
		bonusColokanText.setText(response.getColokanBonus() + ""); 

		String sixthCard = response.getCards();
		new StringBuilder().append("Card6: ").append(sixthCard);
		lastCardValues.put(sixthCard, 6);
		showCards(lastCardValues);

		bukaFourPending = true;
		currentBetAction = BetAction.BUKA_4;
		processing = true;
	}

	/**
	 * Unlike stages 1 to 3, credit is not read from the reply here. It is reduced locally by the
	 * bet of the reply.
	 */
	private void handleBuka4Response(BukaBuangResponse response) {
		// Example: credit 400 and a bet of 50 show and keep 350.
		creditText.setText((credit - response.getBetAmount()) + "");	
		credit -= response.getBetAmount(); 
		addToPayouts(response.getBetAmount(), 0);
		recordBet(response.getBetAmount());
		fourthBetResultText.setText(getRecentBet(3) + "");
		bonusRoyalFlushText.setText(response.getRoyalFlushBonus() + ""); 
		bonusFiveOfAKindText.setText(response.getFiveOfAKindBonus() + "");
		bonusStraightFlushText.setText(response.getStraightFlushBonus() + "");
		bonusFourOfAKindText.setText(response.getFourOfAKindBonus() + "");
		bonusColokanText.setText(response.getColokanBonus() + ""); 
		// The three cards fill slots 7, 2 and 4, completing the hand, before scheduleRoundEnd
		// decides between reset and win.
		String cardData = response.getCards();
		String[] data = splitCards(cardData);
		String firstCard = data[0];
		String secondCard = data[1];
		String thirdCard = data[2];
		new StringBuilder().append("Card7: ").append(firstCard);
		new StringBuilder().append("Card2: ").append(secondCard);
		new StringBuilder().append("Card4: ").append(thirdCard);

		Map<String, Integer> cardMap = new LinkedHashMap<String, Integer>();
		cardMap.put(firstCard, 7);
		cardMap.put(secondCard, 2);
		cardMap.put(thirdCard, 4);
		cardMap.remove("close2");
		cardMap.remove("close4");
		showCards(cardMap);

		scheduleRoundEnd(response);
		currentBetAction = BetAction.BUKA_1;
		processing = true;
	}

	/**
	 * Clears everything of the finished round and re-arms the first opening. Without credit,
	 * betting stays locked and the card backs blink until credit arrives.
	 */
	private void resetRound() { 
		clearRecentBets();
		hideCards();
		clearCardBackgrounds();
		resetTotalsDisplay();
		resetBetResults(); 
		betPlaced = false;

		setBetArrowsDisabled(false);
		setFoldDisabled(true);
		setDeleteDisabled(false);
		if(credit <= 0) {
			setBetButtonDisabled(true);
			setFoldDisabled(true);
			setBetArrowsDisabled(true);
			cardText.setVisibility(View.GONE);		
			setBlinking(true);
			startBlinking();
		} 
		bukaOnePending = true;
	}

	/**
	 * Runs only for a non-zero hand type. It highlights the cards, starts the rank animation and
	 * stores the win for the count-up. Special types 55 to 58 map to four of a kind, straight
	 * flush, five of a kind and royal flush and also start advanceRankAnimation; 51, 52 and 54 set
	 * the tracker's round bonus.
	 */
	private void applyRoundResult(BukaBuangResponse response) {
		int type = response.getHandType();
		int specialType = response.getSpecialType();
		betPlaced = false;
		setFoldDisabled(true);
		highlightWinningCards(type);
		setBetButtonDisabled(true);
		HandRank handRank = HandRank.fromValue(type);
		bonusTracker.setRank(handRank); 
		new StringBuilder().append("Ranking Jadi: ").append(handRank + "");
		new StringBuilder().append("Ranking Jadi: ").append(specialType + "");
		if(specialType == 55 || specialType == 56 || specialType == 57 || specialType == 58) { 
			HandRank rank = null;
			switch(specialType) {
			case 58:
				rank = HandRank.ROYAL_FLUSH;
				break;
			case 57:
				rank = HandRank.FIVE_OF_A_KIND;
				break;
			case 56:
				rank = HandRank.STRAIGHT_FLUSH;
				break;
			case 55: 
				rank = HandRank.FOUR_OF_A_KIND;
				break;
			}
			bonusTracker.setJadiBonus(true); 
			bonusTracker.setTargetRank(rank); 
			advanceRankAnimation(handRank, rank);
		} else if(specialType == 51 || specialType == 52 || specialType == 54) {
			bonusTracker.setRoundBonus(true);
		}
		pendingWin = response.getWinAmount();		
		animateRank(handRank);
		int bonusAmount = response.getBonusAmount();
		int bonusType = response.getBonusCode();
		int bayanganBonus = response.getShadowBonus();
		new StringBuilder().append("Bonus: ").append(bonusAmount + "");
		new StringBuilder().append("KodeBonus: ").append(bonusType + "");
		new StringBuilder().append("Bonus bayangan: ").append(bayanganBonus + "");		
		// Bonus code 150 pays a four-of-a-kind rank bonus, codes 150 to 153 pay the bayangan bonus
		// when it is above zero, and 154 counts a remainder into credit; any other code pays
		// nothing here.
		if(bonusAmount > 0) {
			switch(bonusType) {
			case 150: 
				payRankBonus(HandRank.FOUR_OF_A_KIND, bonusAmount);
				if(bayanganBonus > 0) {
					payBayanganBonus(bayanganBonus);					
				}
				break;
			case 151:
				if(bayanganBonus > 0) {
					payBayanganBonus(bayanganBonus);
				}
				break;
			case 152: 
				if(bayanganBonus > 0) {
					payBayanganBonus(bayanganBonus);
				}
				break;
			case 153:
				if(bayanganBonus > 0) {
					payBayanganBonus(bayanganBonus);
				}
				break;
			case 154:
				payBonusRemainder(bonusAmount);  
			} 
		}
		// With roundOver false, the next tap on bet, overlay or result area starts or finishes the
		// win count-up instead of betting.
		roundOver = false;
		bonusTracker.setInProgress(false);
		currentBetAction = BetAction.BUKA_1;
		bukaOnePending = true;
		needsReset = true;
	}
 
	/**
	 * The tracker takes the won rank and the target rank, and the won rank starts animating; with
	 * a special type this is the second animateRank call for the same rank.
	 */
	private void advanceRankAnimation(HandRank rank, HandRank rankTarget) {
		bonusTracker.setJadiBonus(true);
		bonusTracker.setRank(rank);
		bonusTracker.setTargetRank(rankTarget);		

		new StringBuilder().append("Ranking: ").append(rankTarget.toString());
		animateRank(rank);
		HandRank[] ranks = HandRank.values();
		int startIndex = 0;
		// Finds the index of the won rank among the enum values; if it is absent the walk starts
		// at 0.
		for(int i = 0; i < ranks.length; i++) {
			if(ranks[i].equals(rank)) {
				startIndex = i;
				break;
			}
		}
		// Walks the ranks cyclically (skipping the first) until the target has been passed twice
		int targetHits = 0; 
		while(targetHits < 2) {			
			if(ranks[startIndex].equals(rankTarget)) {
				targetHits++;
			} 
			startIndex++; 
			if(startIndex >= ranks.length) {
				startIndex = 1;
			} 
		}
	}

	/**
	 * The number of saved cards tells where the round stopped: 2 after the first opening, 3 after
	 * the second, 4 after the third and 7 when the hand is complete. An empty card list with no
	 * credit restarts the blinking.
	 */
	private void restoreGameState(ListingRecord response) {
		String cardData = response.getCards();
		new StringBuilder().append("cards: ").append(cardData);
		String[] data = splitCards(cardData); 
		int len = data.length; 

		if(len == 0 && response.getCredit() == 0) { 
			betPlaced = false;
			cardText.setVisibility(View.GONE);
			setBlinking(true);
			startBlinking();
		}
		new StringBuilder().append("len: ").append(len + "");
		if(len == 2) { 
			// After the first opening, slots 1 and 3 are face up, slot 2 face down, and the second
			// opening or its fold is armed.
			creditText.setText(response.getCreditLeft() + "");
			betPlaced = true;
			setBetArrowsDisabled(true);
			setFoldDisabled(false);
			setDeleteDisabled(true);
			String firstCard = data[0];
			String secondCard = data[1];
			new StringBuilder().append("Card1: ").append(firstCard);
			new StringBuilder().append("Card3s: ").append(secondCard);
			addToPayouts(response.getFirstBet(), 0);
			Map<String,Integer> cards = new LinkedHashMap<String, Integer>();
			cards.put(firstCard, 1);
			cards.put("close2", 2);
			cards.put(secondCard, 3);
			showCards(cards);
			currentBetAction = BetAction.BUKA_2;
			bukaTwoPending = true;
			bukaOnePending = false;
		} else if(len == 3) { 
			creditText.setText(response.getCreditLeft() + "");
			// Passing stage 1 adds the second bet twice, rebuilding the totals as if both openings
			// used that amount; the third-opening case does the same three times.
			addToPayouts(response.getSecondBet(), 1);
			betPlaced = true;
			setBetArrowsDisabled(true);
			setFoldDisabled(false);
			setDeleteDisabled(true);
			String firstCard = data[0];
			String secondCard = data[1];
			String thirdCard = data[2];
			Map<String,Integer> cards = new LinkedHashMap<String, Integer>();  
			new StringBuilder().append("Card5: ").append(thirdCard);
			cards.put(firstCard, 1);						
			cards.put("close2", 2);
			cards.put(secondCard, 3);
			cards.put("close4", 4);
			cards.put(thirdCard, 5);
			showCards(cards);
			currentBetAction = BetAction.BUKA_3;
			bukaThreePending = true;
			bukaOnePending = false;
		} else if(len == 4) {
			creditText.setText(response.getCreditLeft() + "");
			addToPayouts(response.getThirdBet(), 2);

			betPlaced = true;
			setBetArrowsDisabled(true);
			setFoldDisabled(false);
			setDeleteDisabled(true);

			String firstCard = data[0];
			String secondCard = data[1];
			String thirdCard = data[2];
			String fourthCard = data[3];
			Map<String,Integer> cards = new LinkedHashMap<String, Integer>();
			new StringBuilder().append("Card6: ").append(fourthCard);
			cards.put(firstCard, 1);
			cards.put("close2", 2);
			cards.put(secondCard, 3);
			cards.put("close4", 4);
			cards.put(thirdCard, 5);
			cards.put(fourthCard, 6); 

			showCards(cards);
			currentBetAction = BetAction.BUKA_4;  			
			bukaFourPending = true;
			bukaOnePending = false;
		} else if(len == 7) {

			betPlaced = true;
			creditText.setText(response.getCredit() + "");
			setBetButtonDisabled(true);

			new StringBuilder().append(recentBetIndex).append("");
			// Totals are rebuilt from the last restored bet repeated once per stage: with betStage
			// 4 and a bet of 20, each row gets its multiplier times 80.
			addToPayouts(lastBetAmount, betStage - 1);
			
			String firstCard = data[0];
			String secondCard = data[1];
			String thirdCard = data[2];
			String fourthCard = data[3];
			String fifthCard = data[4];
			String sixthCard = data[5]; 
			String seventhCard = data[6];
			Map<String,Integer> cards = new LinkedHashMap<String, Integer>();  
			new StringBuilder().append("Card7: ").append(fifthCard);
			new StringBuilder().append("Card2: ").append(sixthCard);
			new StringBuilder().append("Card4: ").append(seventhCard);
			cards.put(firstCard, 1);						
			cards.put(sixthCard, 2);
			cards.put(secondCard, 3);
			cards.put(seventhCard, 4);
			cards.put(thirdCard, 5);
			cards.put(fourthCard, 6); 
			cards.put(fifthCard, 7); 
			// The saved listing is copied into a BukaBuangResponse so the finished round can end
			// through the same path as a live one.
			BukaBuangResponse forced = new BukaBuangResponse();
			forced.copyFrom(response);
			showCards(cards);
			scheduleRoundEnd(forced);
			bukaOnePending = false;
			currentBetAction = BetAction.BUKA_1;
			bukaOnePending = true;
		}

	}

	/**
	 * Hand type 0 takes the credit from the reply and resets the round on the UI thread after 2.25
	 * seconds; any other type starts the win display at once.
	 */
	private void scheduleRoundEnd(final BukaBuangResponse response) {
		int handType = response.getHandType();
		setBetButtonDisabled(true);
		if(handType == 0) {
			credit = (int) response.getCredit();
			creditText.setText(credit + "");
			Runnable roundTask = new Runnable() { 
				@Override
				public void run() {
					try { 
						Thread.sleep(2250);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								resetRound();
							}
						});
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				}
			};
			Thread roundThread = new Thread(roundTask);
			roundThread.start();
		} else {
			roundBonus = response.getRoundBonus();
			applyRoundResult(response);
		}		
	}

	/**
	 * Type 0 means no winning hand, so nothing is highlighted. highlightedCardIndexes is set only
	 * here, and restoreCardBackgrounds relies on it; it is empty when the cards don't make the
	 * hand.
	 */
	private void highlightWinningCards(final int type) {
		if(type == 0) {

		} else {
			highlightedCardIndexes = new int[0];
			// The played cards are sorted, the cards matching the hand type are picked from them,
			// and their positions are looked up back in the unsorted slots.
			Card[] sortedCards = handEvaluator.sort(cardsPlayed);
			Card[] cardsToHighlight = cardSelector.findByHandType(sortedCards, type);
			if(cardsToHighlight != null && handEvaluator.isValid(cardsToHighlight)) {
				highlightedCardIndexes = handEvaluator.indexesOf(cardsPlayed, cardsToHighlight);
				for (int i = 0; i < highlightedCardIndexes.length; ++i) {
					final int cardIndex = highlightedCardIndexes[i];
					// The darkening tint is applied 1.75 seconds later, after the reveal thread
					// has had time to finish and 50 ms after the rank animation starts.
					cardViews[cardIndex].postDelayed(new Runnable() {
						@Override
						public void run() { 
							cardViews[cardIndex].setBackgroundResource(cardResourceIds[cardIndex]);
							cardViews[cardIndex].getBackground().setColorFilter(0xffaaaaaa,PorterDuff.Mode.MULTIPLY);
						}
					},1750);
				}
				// The bet button unlocks 1.85 seconds later, last of the delayed steps, so a tap
				// to count the win can't come before the cards are marked.
				betButton.postDelayed(new Runnable() {
					@Override
					public void run() {
						betButton.setClickable(true);
						betButton.setEnabled(true);
						betButton.getBackground().setColorFilter(null);
					}
				}, 1850);
			}
		}
	}

	/**
	 * Reduces the count by the tracker's step amount until it reaches zero; a count smaller than
	 * the step drops to zero. A rank bonus only runs the count down. A remainder bonus stops after
	 * the first step and counts what is left into credit: with a step of 100, a count of 250
	 * starts a count-up of 150.
	 */
	private void distributeBonus(HandRank betRank, int bonusCount, boolean rankBonus, boolean bayanganBonus, boolean isRemainder) {
		bonusTracker.reset();
		new StringBuilder().append(bonusCount).append("");
		int newBonusCount =  bonusCount;
		int amount = 0;
		while(newBonusCount > 0) {
			amount = bonusTracker.getStepAmount();
			if(newBonusCount < amount) {
				newBonusCount = 0;
			} else {
				newBonusCount -= amount;
			}
			if(rankBonus) {
				betRank.ordinal();
				continue;
			}
			if(!bayanganBonus && isRemainder) {
				startBonusCountdown(newBonusCount);
				break;
			}
		}
		// A bayangan bonus leaves the tracker reset after the loop as well as before it.
		if(bayanganBonus) {
			bonusTracker.reset();
		} 
	} 

	/**
	 * Pays a bonus that is neither rank nor remainder, so distributeBonus only steps it down and
	 * resets the tracker.
	 */
	private void payBayanganBonus(int bonusAmount) {
		HandRank bonusRank = null;
		boolean rankBonus = false;
		boolean bayanganBonus = true;
		boolean isRemainder = false;
		distributeBonus(bonusRank, bonusAmount, rankBonus, bayanganBonus, isRemainder);
	}

	/**
	 * Pays a remainder through startBonusCountdown after one step of distributeBonus.
	 */
	private void payBonusRemainder(int bonusAmount) {
		HandRank bonusRank = null;
		boolean rankBonus = false;
		boolean bayanganBonus = false;
		boolean isRemainder = true;
		distributeBonus(bonusRank, bonusAmount, rankBonus, bayanganBonus, isRemainder);
	}
 
	/**
	 * Runs a rank bonus through distributeBonus; none of it reaches credit or the bonus countdown
	 * there.
	 */
	private void payRankBonus(HandRank bonusRank, int bonusAmount) {
		boolean rankBonus = true;
		boolean bayanganBonus = false;
		boolean isRemainder = false;
		distributeBonus(bonusRank, bonusAmount, rankBonus, bayanganBonus, isRemainder);
	}

	/**
	 * Binds the label and the value view of each of the ten payout rows; buildPayoutLabelMap and
	 * the rank animations use the value views.
	 */
	private void bindPayoutViews() {
		royalFlushLabel = findViewById(R.id.royalFlushTxt);
		fiveOfAKindLabel = findViewById(R.id.fiveOfAKindTxt);
		straightFlushLabel = findViewById(R.id.strFlushTxt);
		fourOfAKindLabel = findViewById(R.id.fourOfAKindTxt);
		fullHouseLabel = findViewById(R.id.fullHouseTxt);
		flushLabel = findViewById(R.id.flushTxt);
		straightLabel = findViewById(R.id.straightTxt);
		threeOfAKindLabel = findViewById(R.id.threeOfAKindTxt);
		twoPairLabel = findViewById(R.id.twoPairTxt);
		acePairLabel = findViewById(R.id.acePairTxt);

		royalFlushValue = findViewById(R.id.royalFlushVal);
		fiveOfAKindValue = findViewById(R.id.fiveOfAKindVal);
		straightFlushValue = findViewById(R.id.strFlushVal);
		fourOfAKindValue = findViewById(R.id.fourOfAKindVal);
		fullHouseValue = findViewById(R.id.fullHouseVal);
		flushValue = findViewById(R.id.flushVal);
		straightValue = findViewById(R.id.straightVal);
		threeOfAKindValue = findViewById(R.id.threeOfAKindVal);
		twoPairValue = findViewById(R.id.twoPairVal);
		acePairValue = findViewById(R.id.acePairVal);
	}

	/**
	 * Counts the won amount up into the credit display at one unit per 10 ms tick; credit itself
	 * changes only when onFinish runs.
	 */
	public class BetCountdownTimer extends CountDownTimer {

		public BetCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// The rank view is known only once animateRank's delayed task ran; a tap before that
			// counts the win in without it.
			if (highlightedRankView != null) {
				highlightedRankView.setText("0");
			}
			clearRankAnimation(bonusTracker.getRank());
			// The display is updated before credit, so both show the same total: credit 500 and a
			// win of 120 give 620.
			creditText.setText((credit + pendingWin) + "");
			credit += pendingWin;
			roundOver = true;
			setDeleteDisabled(false);
			setPlusDisabled(false); 
			setBetButtonDisabled(false);
			// A finished win also clears the payout totals, bet fields and ring, so the next round
			// starts from zero.
			resetTotalsDisplay();
			resetBetResults();
			clearRecentBets();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (highlightedRankView != null) {
				highlightedRankView.setText((millisUntilFinished / 10) + "");
			}
			// Example with credit 500, a win of 120 and 700 ms left: the rank view shows 70 and
			// the credit display 500 + 120 − 70 = 550.
			creditText.setText(((credit + pendingWin) - (millisUntilFinished / 10)) + "");
		}
	}

	/**
	 * Counts a bonus into credit the same way, showing the remaining amount in the colokan bonus
	 * field instead of a rank view.
	 */
	public class PendingWinTimer extends CountDownTimer {

		public PendingWinTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
 
		@Override
		public void onFinish() {
			bonusColokanText.setText("0");
			// Only the bet button is unlocked here; the plus and cash-out buttons locked by
			// startBonusCountdown stay locked until something else unlocks them.
			creditText.setText((credit + pendingBonus) + "");
			credit += pendingBonus;
			setBetButtonDisabled(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			bonusColokanText.setText((millisUntilFinished / 10) + "");
			creditText.setText(((credit + pendingBonus) - (millisUntilFinished / 10)) + "");
		}
	}

}
