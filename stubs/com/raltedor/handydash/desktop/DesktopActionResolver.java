package com.raltedor.handydash.desktop;

import com.raltedor.handydash.main.ActionResolver;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the phone's services: Google Play Games sign-in, leaderboards and achievements, the
 * store's pages, the share sheet, the ad network and Giftiz. Scores and achievements are kept in
 * memory; every call is printed.
 */
public class DesktopActionResolver implements ActionResolver {

	private boolean signedIn = false;
	private final Map<String, Integer> scores = new HashMap<String, Integer>();
	private final Set<String> achievements = new LinkedHashSet<String>();

	private void print(String call) {
		System.out.println("[services] " + call);
	}

	@Override
	public void loginGPGS() {
		// Sign-in always succeeds here, with no account, dialog or network, whereas a real Play
		// Games sign-in can fail or be cancelled.
		signedIn = true;
		print("loginGPGS: signed in");
	}

	@Override
	public void submitScoreGPGS(int score, String id) {
		scores.merge(id, score, Math::max);
		print("submitScoreGPGS(" + score + ", " + id + "): best " + scores.get(id));
	}

	@Override
	public void unlockAchievementGPGS(String achievementId) {
		achievements.add(achievementId);
		print("unlockAchievementGPGS(" + achievementId + ")");
	}

	@Override
	public void getLeaderboardGPGS() {
		print("getLeaderboardGPGS: " + scores);
	}

	@Override
	public void getAchievementsGPGS() {
		print("getAchievementsGPGS: " + achievements);
	}

	@Override
	public boolean getSignedInGPGS() {
		return signedIn;
	}

	@Override
	public void moreGames() {
		print("moreGames");
	}

	@Override
	public void rateGame() {
		print("rateGame");
	}

	@Override
	public void shareGame(int score, String title, int type) {
		print("shareGame(" + score + ", " + title + ", " + type + ")");
	}

	@Override
	public void showAd() {
		// No ad is loaded or shown; the call is only printed.
		print("showAd");
	}

	@Override
	public void tryNewGame() {
		print("tryNewGame");
	}

	@Override
	public void giftizButtonClicked() {
		print("giftizButtonClicked");
	}

	@Override
	public void giftizMissionAccomplished() {
		print("giftizMissionAccomplished");
	}

}
