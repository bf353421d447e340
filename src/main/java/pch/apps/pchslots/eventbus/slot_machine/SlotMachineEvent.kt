/*
 * Holds the data for two slot-machine moments: the end of a round and the end of a tournament.
 * SlotMachineEvent pairs a Type with two nullable payload fields, and nothing ties the type to the
 * field that is filled, so readers switch on type and then null-check the matching payload. Both
 * payload classes are hand-written value types whose properties are set once in a constructor.
 * Their equals, hashCode and toString each cover every property. Each payload's no-arg constructor
 * builds a default instance of zeros, nulls and empty text.
 */
package pch.apps.pchslots.eventbus.slot_machine

import pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.play.lite.SpinResultWinner

class SlotMachineEvent {
    /**
     * Each constant carries an Int code, 1 for ROUND_END and 2 for TOURNAMENT_END; the empty
     * companion object lets extension functions be declared on Type.Companion.
     */
    public enum class Type(val value: Int) {
        ROUND_END(1), TOURNAMENT_END(2);

        companion object { }
    }

    /**
     * Picks which payload a consumer should read; the constructor never checks that this payload
     * is non-null.
     */
    val type: Type

    /**
     * Both payloads default to null, so SlotMachineEvent(Type.ROUND_END) alone compiles and yields
     * an event whose roundEndEvent is null.
     */
    val roundEndEvent: SlotMachineEvent.RoundEndEvent?
    val tournamentEndEvent: SlotMachineEvent.TournametdEndEvent?

    constructor(type: Type, roundEndEvent: RoundEndEvent? = null, tournamentEndEvent: TournametdEndEvent? = null) {
        this.type = type
        this.roundEndEvent = roundEndEvent
        this.tournamentEndEvent = tournamentEndEvent
    }

    /**
     * End-of-round snapshot: score and tokens for the round, seal multipliers, the running
     * tournament score, the daily leaderboard, today's prizes, daily token figures and today's
     * winner count.
     */
    class RoundEndEvent {
        val roundScore: Int
        val roundTokens: Int
        val roundTokensWithBonus: Int
        val sealRoundMultiplierValue: Int
        val sealTournamentMultiplierValue: Int
        val completedRoundNumber: Int
        /**
         * Null is allowed and kept distinct from an empty list: equals treats them as different,
         * and hashCode adds 0 for null but the list's own hash for an empty list.
         */
        val dailyLeaderBoard : List<SpinResultWinner>?
        val tournamentScore: Int

        /**
         * A nullable Long, unlike the Int counters; null adds 0 to the hash.
         */
        val todayCashPrize : Long?
        val todayDrawingPrize: String

        val dailyTokens: Int
        val tokensForEntry: Int

        val numberOfWinnersToday: Int

        /**
         * Default payload: every Int is 0, the leaderboard and cash prize are null, and the
         * drawing prize is empty text.
         */
        constructor() : this(0, 0, 0, 0, 0, 0, 0, null, null, "", 0, 0, 0)
        /**
         * The parameter order differs from the property order: completedRoundNumber comes fourth,
         * before the two seal multipliers. Positional calls must follow this signature, not the
         * property list, or swapped Int values compile silently.
         */
        constructor(roundScore: Int, roundTokens: Int, roundTokensWithBonus: Int, completedRoundNumber: Int, sealRoundMultiplierValue: Int, sealTournamentMultiplierValue: Int, tournamentScore: Int, dailyLeaderBoard: List<SpinResultWinner>?, todayCashPrize: Long?, todayDrawingPrize: String, dailyTokens: Int, tokensForEntry: Int, numberOfWinnersToday: Int) {
            this.roundScore = roundScore
            this.roundTokens = roundTokens
            this.roundTokensWithBonus = roundTokensWithBonus
            this.completedRoundNumber = completedRoundNumber
            this.sealRoundMultiplierValue = sealRoundMultiplierValue
            this.sealTournamentMultiplierValue = sealTournamentMultiplierValue
            this.tournamentScore = tournamentScore
            this.dailyLeaderBoard = dailyLeaderBoard
            this.todayCashPrize = todayCashPrize
            this.todayDrawingPrize = todayDrawingPrize
            this.dailyTokens = dailyTokens
            this.tokensForEntry = tokensForEntry
            this.numberOfWinnersToday = numberOfWinnersToday
        }

		/**
		 * Compares all thirteen properties; the leaderboard compares element by element in order,
		 * using SpinResultWinner's own equals.
		 */
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is RoundEndEvent) return false

			if (roundScore != other.roundScore) return false
			if (roundTokens != other.roundTokens) return false
			if (roundTokensWithBonus != other.roundTokensWithBonus) return false
			if (completedRoundNumber != other.completedRoundNumber) return false
			if (sealRoundMultiplierValue != other.sealRoundMultiplierValue) return false
			if (sealTournamentMultiplierValue != other.sealTournamentMultiplierValue) return false
			if (tournamentScore != other.tournamentScore) return false
			if (dailyLeaderBoard != other.dailyLeaderBoard) return false
			if (todayCashPrize != other.todayCashPrize) return false
			if (todayDrawingPrize != other.todayDrawingPrize) return false
			if (dailyTokens != other.dailyTokens) return false
			if (tokensForEntry != other.tokensForEntry) return false
			if (numberOfWinnersToday != other.numberOfWinnersToday) return false

			return true
		}

		/**
		 * Folds the same properties as equals with multiplier 31, so equal events hash alike, and
		 * Int overflow simply wraps. Example: roundScore 2 and roundTokens 3 give 2*31+3 = 65
		 * after the second step.
		 */
		override fun hashCode(): Int {
			var result = roundScore
			result = 31 * result + roundTokens
			result = 31 * result + roundTokensWithBonus
			result = 31 * result + completedRoundNumber
			result = 31 * result + sealRoundMultiplierValue
			result = 31 * result + sealTournamentMultiplierValue
			result = 31 * result + tournamentScore
			result = 31 * result + (dailyLeaderBoard?.hashCode() ?: 0)
			result = 31 * result + (todayCashPrize?.hashCode() ?: 0)
			result = 31 * result + todayDrawingPrize.hashCode()
			result = 31 * result + dailyTokens
			result = 31 * result + tokensForEntry
			result = 31 * result + numberOfWinnersToday
			return result
		}

		/**
		 * Names every property; the leaderboard prints through the list's own toString.
		 */
		override fun toString(): String =
			"RoundEndEvent(roundScore=$roundScore, " +
			"roundTokens=$roundTokens, " +
			"roundTokensWithBonus=$roundTokensWithBonus, " +
			"completedRoundNumber=$completedRoundNumber, " +
			"sealRoundMultiplierValue=$sealRoundMultiplierValue, " +
			"sealTournamentMultiplierValue=$sealTournamentMultiplierValue, " +
			"tournamentScore=$tournamentScore, " +
			"dailyLeaderBoard=$dailyLeaderBoard, " +
			"todayCashPrize=$todayCashPrize, " +
			"todayDrawingPrize=$todayDrawingPrize, " +
			"dailyTokens=$dailyTokens, " +
			"tokensForEntry=$tokensForEntry, " +
			"numberOfWinnersToday=$numberOfWinnersToday" +
		")"

    }

    /**
     * End-of-tournament snapshot: the final round's figures, tournament totals, daily and all-time
     * high scores, four leaderboards, and prize data for today and yesterday.
     */
    class TournametdEndEvent {

        val roundScore: Int
        val roundTokens: Int
        val roundTokenWithBonus: Int
        val completedRoundNumber: Int

        val tournamentScore: Int
        val tournamentTokens: Int
        val tournamentTokensWithBonus: Int

        val dailyHighScore: Int
        val allTimeHighScore: Int

        /**
         * Each of the four lists may be null on its own; as in RoundEndEvent, equality and hashing
         * treat null differently from an empty list.
         */
        val leaderBoard: List<SpinResultWinner>?
        val yesterdayWinners: List<SpinResultWinner>?
        val yesterdaysDrawingWinners: List<SpinResultWinner>?
        val allTimeLeaderBoard: List<SpinResultWinner>?

        val todayCashPrize : Long?
        val yesterdayCashPrize: Int
        /**
         * The prize fields for yesterday are non-null Ints defaulting to 0, while todayCashPrize
         * is a nullable Long and todayDrawingPrize is text, so the two days' values do not share
         * types.
         */
        val yesterdayDrawingPrize: Int
        val sealRoundMultiplierValue: Int
        val sealTournamentMultiplierValue: Int
        val numberOfWinnersToday: Int

        val dailyTokens: Int
        val tokensForEntry: Int

        val todayDrawingPrize: String

        /**
         * Twenty-two arguments in signature order: nine zeros, five nulls (the four lists and
         * today's cash prize), seven zeros, then empty text.
         */
        constructor() : this(0, 0, 0, 0, 0, 0, 0, 0, 0, null, null, null, null, null, 0, 0, 0, 0, 0, 0, 0, "")

        /**
         * The parameters follow the property declaration order. The parameter named
         * allTimeHighSore feeds the property allTimeHighScore, so named-argument calls must use
         * the parameter's spelling.
         */
        constructor(roundScore: Int, roundTokens: Int, roundTokenWithBonus: Int, completedRoundNumber: Int, tournamentScore: Int, tournamentTokens: Int, tournamentTokensWithBonus: Int, dailyHighScore: Int, allTimeHighSore: Int, leaderBoard: List<SpinResultWinner>?, yesterdayWinners: List<SpinResultWinner>?, yesterdaysDrawingWinners: List<SpinResultWinner>?, allTimeLeaderBoard: List<SpinResultWinner>?, todayCashPrize: Long?, yesterdayCashPrize: Int, yesterdayDrawingPrize: Int, sealRoundMultiplierValue: Int, sealTournamentMultiplierValue: Int, numberOfWinnersToday: Int, dailyTokens: Int, tokensForEntry: Int, todayDrawingPrize: String) {
            this.roundScore = roundScore
            this.roundTokens = roundTokens
            this.roundTokenWithBonus = roundTokenWithBonus
            this.completedRoundNumber = completedRoundNumber
            this.tournamentScore = tournamentScore
            this.tournamentTokens = tournamentTokens
            this.tournamentTokensWithBonus = tournamentTokensWithBonus
            this.dailyHighScore = dailyHighScore
            this.allTimeHighScore = allTimeHighSore
            this.leaderBoard = leaderBoard
            this.yesterdayWinners = yesterdayWinners
            this.yesterdaysDrawingWinners = yesterdaysDrawingWinners
            this.allTimeLeaderBoard = allTimeLeaderBoard
            this.todayCashPrize = todayCashPrize
            this.yesterdayCashPrize = yesterdayCashPrize
            this.yesterdayDrawingPrize = yesterdayDrawingPrize
            this.sealRoundMultiplierValue = sealRoundMultiplierValue
            this.sealTournamentMultiplierValue = sealTournamentMultiplierValue
            this.numberOfWinnersToday = numberOfWinnersToday
            this.dailyTokens = dailyTokens
            this.tokensForEntry = tokensForEntry
            this.todayDrawingPrize = todayDrawingPrize
        }

		/**
		 * Compares all twenty-two properties in declaration order; the list properties compare
		 * element by element.
		 */
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is TournametdEndEvent) return false

			if (roundScore != other.roundScore) return false
			if (roundTokens != other.roundTokens) return false
			if (roundTokenWithBonus != other.roundTokenWithBonus) return false
			if (completedRoundNumber != other.completedRoundNumber) return false
			if (tournamentScore != other.tournamentScore) return false
			if (tournamentTokens != other.tournamentTokens) return false
			if (tournamentTokensWithBonus != other.tournamentTokensWithBonus) return false
			if (dailyHighScore != other.dailyHighScore) return false
			if (allTimeHighScore != other.allTimeHighScore) return false
			if (leaderBoard != other.leaderBoard) return false
			if (yesterdayWinners != other.yesterdayWinners) return false
			if (yesterdaysDrawingWinners != other.yesterdaysDrawingWinners) return false
			if (allTimeLeaderBoard != other.allTimeLeaderBoard) return false
			if (todayCashPrize != other.todayCashPrize) return false
			if (yesterdayCashPrize != other.yesterdayCashPrize) return false
			if (yesterdayDrawingPrize != other.yesterdayDrawingPrize) return false
			if (sealRoundMultiplierValue != other.sealRoundMultiplierValue) return false
			if (sealTournamentMultiplierValue != other.sealTournamentMultiplierValue) return false
			if (numberOfWinnersToday != other.numberOfWinnersToday) return false
			if (dailyTokens != other.dailyTokens) return false
			if (tokensForEntry != other.tokensForEntry) return false
			if (todayDrawingPrize != other.todayDrawingPrize) return false

			return true
		}

		/**
		 * Folds the same twenty-two properties as equals with multiplier 31; each null list or
		 * null cash prize adds 0. Example: roundScore 1 and roundTokens 2 give 1*31+2 = 33 after
		 * the second step.
		 */
		override fun hashCode(): Int {
			var result = roundScore
			result = 31 * result + roundTokens
			result = 31 * result + roundTokenWithBonus
			result = 31 * result + completedRoundNumber
			result = 31 * result + tournamentScore
			result = 31 * result + tournamentTokens
			result = 31 * result + tournamentTokensWithBonus
			result = 31 * result + dailyHighScore
			result = 31 * result + allTimeHighScore
			result = 31 * result + (leaderBoard?.hashCode() ?: 0)
			result = 31 * result + (yesterdayWinners?.hashCode() ?: 0)
			result = 31 * result + (yesterdaysDrawingWinners?.hashCode() ?: 0)
			result = 31 * result + (allTimeLeaderBoard?.hashCode() ?: 0)
			result = 31 * result + (todayCashPrize?.hashCode() ?: 0)
			result = 31 * result + yesterdayCashPrize
			result = 31 * result + yesterdayDrawingPrize
			result = 31 * result + sealRoundMultiplierValue
			result = 31 * result + sealTournamentMultiplierValue
			result = 31 * result + numberOfWinnersToday
			result = 31 * result + dailyTokens
			result = 31 * result + tokensForEntry
			result = 31 * result + todayDrawingPrize.hashCode()
			return result
		}

		/**
		 * The label for allTimeHighScore uses the constructor parameter's spelling, so log text
		 * shows allTimeHighSore= rather than the property name.
		 */
		override fun toString(): String =
			"TournametdEndEvent(roundScore=$roundScore, " +
			"roundTokens=$roundTokens, " +
			"roundTokenWithBonus=$roundTokenWithBonus, " +
			"completedRoundNumber=$completedRoundNumber, " +
			"tournamentScore=$tournamentScore, " +
			"tournamentTokens=$tournamentTokens, " +
			"tournamentTokensWithBonus=$tournamentTokensWithBonus, " +
			"dailyHighScore=$dailyHighScore, " +
			"allTimeHighSore=$allTimeHighScore, " +
			"leaderBoard=$leaderBoard, " +
			"yesterdayWinners=$yesterdayWinners, " +
			"yesterdaysDrawingWinners=$yesterdaysDrawingWinners, " +
			"allTimeLeaderBoard=$allTimeLeaderBoard, " +
			"todayCashPrize=$todayCashPrize, " +
			"yesterdayCashPrize=$yesterdayCashPrize, " +
			"yesterdayDrawingPrize=$yesterdayDrawingPrize, " +
			"sealRoundMultiplierValue=$sealRoundMultiplierValue, " +
			"sealTournamentMultiplierValue=$sealTournamentMultiplierValue, " +
			"numberOfWinnersToday=$numberOfWinnersToday, " +
			"dailyTokens=$dailyTokens, " +
			"tokensForEntry=$tokensForEntry, " +
			"todayDrawingPrize=$todayDrawingPrize" +
		")"

	}
}
