/*
 * Declares the calls the game makes on its host platform, along with fixed ID strings and int
 * values; Game receives an implementation in its constructor and keeps it in the static
 * Game.handler.
 */
package com.raltedor.handydash.main;

public interface ActionResolver {

	void loginGPGS();

	void submitScoreGPGS(int score, String id);

	void unlockAchievementGPGS(String achievementId);

	void getLeaderboardGPGS();

	void getAchievementsGPGS();
	
	boolean getSignedInGPGS();
	
	void moreGames();
	
	void rateGame();
	
	void shareGame(int score, String title, int type);
	
		
	void showAd();
	
	void tryNewGame();
	
	
	void giftizButtonClicked();
	
	void giftizMissionAccomplished();
	
	
	/**
	 * Interface fields are implicitly public, static and final; each prefix group holds five ID
	 * strings.
	 */
	static final String 
	
		MIX1 = "CgkI47yFttEKEAIQCA",
		MIX2 = "CgkI47yFttEKEAIQAQ",
		MIX3 = "CgkI47yFttEKEAIQAg",
		MIX4 = "CgkI47yFttEKEAIQAw",
		MIX5 = "CgkI47yFttEKEAIQBA",
	
		MIR1 = "CgkI47yFttEKEAIQCQ",
		MIR2 = "CgkI47yFttEKEAIQCg",
		MIR3 = "CgkI47yFttEKEAIQCw",
		MIR4 = "CgkI47yFttEKEAIQDA",
		MIR5 = "CgkI47yFttEKEAIQDQ",
	
		PAR1 = "CgkI47yFttEKEAIQDw",
		PAR2 = "CgkI47yFttEKEAIQEA",
		PAR3 = "CgkI47yFttEKEAIQEQ",
		PAR4 = "CgkI47yFttEKEAIQEg",
		PAR5 = "CgkI47yFttEKEAIQEw"
;
	
	/**
	 * Five int values per prefix, rising within each group: 100 to 500, 20 to 200 and 30 to 120.
	 */
	static final int
	
		mix1 = 100,
		mix2 = 200,
		mix3 = 300,
		mix4 = 400,
		mix5 = 500,
		
		mir1 = 20,
		mir2 = 50,
		mir3 = 100,
		mir4 = 150,
		mir5 = 200,
		
		par1 = 30,
		par2 = 50,
		par3 = 70,
		par4 = 90,
		par5 = 120;
		
}
