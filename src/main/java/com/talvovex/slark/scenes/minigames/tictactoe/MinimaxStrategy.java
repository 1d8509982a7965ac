package com.talvovex.slark.scenes.minigames.tictactoe;

/**
 * X maximises and O minimises the board score, searched to a fixed depth.
 */
public class MinimaxStrategy {

	private class ScoredMove {
		int score;
		CellPosition move;

		/**
		 * Copies the move so the result does not share a CellPosition with the child search.
		 */
		public ScoredMove(ScoredMove scoredMove2) {
			this.score = scoredMove2.score;
			this.move = new CellPosition(scoredMove2.move);
		}

		public ScoredMove(int scor, CellPosition mov) {
			score = scor;
			move = mov;
		}
	}

	/**
	 * Minimax algorithm with alpha/beta pruning
	 * 
	 * @param gameBoard
	 *            The game board we're searching
	 * @param depth
	 *            Remaining search depth; the search stops when it reaches zero
	 * @param alpha
	 *            Best score found so far for the maximizing player
	 * @param beta
	 *            Best score found so far for the minimizing player
	 * @param playerType
	 *            Current player
	 * @return the best score and the move leading to it
	 */
	private ScoredMove minimax(Board gameBoard, int depth, int alpha, int beta, Player.PlayerType playerType) {

		// Terminal states
		if (gameBoard.gameOver() || depth == 0) {
			// Return the board's score
			return new ScoredMove(gameBoard.getScore(), new CellPosition(-1, -1));
		}

		// Determine if this is a min or max step.
		int bestScore = (playerType == Player.PlayerType.PLAYER_X) ? Integer.MIN_VALUE : Integer.MAX_VALUE;
		// Stays (-1, -1) only if no empty cell is tried.
		CellPosition bestMove = new CellPosition(-1, -1);

		Board projectedBoard;
		ScoredMove scoredMove;
		for (CellPosition position : gameBoard.emptyCellPositions()) {

			projectedBoard = new Board(gameBoard.boardAfterMove(position, playerType.getValue()));

			if (playerType == Player.PlayerType.PLAYER_X) {

				scoredMove = new ScoredMove(minimax(projectedBoard, depth - 1, alpha, beta, playerType.oppositePlayer()));

				// Strict comparison keeps the first of equally scored moves in emptyCellPositions
				// order.
				if (scoredMove.score > bestScore) {
					bestScore = scoredMove.score;
					bestMove = new CellPosition(position);
				}
				alpha = Math.max(alpha, scoredMove.score);
				// Cutoff: the other player already has a better option elsewhere, so remaining
				// cells cannot change the result.
				if (beta <= alpha) {
					break;
				}
			}

			else {

				scoredMove = new ScoredMove(minimax(projectedBoard, depth - 1, alpha, beta, playerType.oppositePlayer()));

				if (scoredMove.score < bestScore) {
					bestScore = scoredMove.score;
					bestMove = new CellPosition(position);
				}
				beta = Math.min(beta, scoredMove.score);
				if (beta <= alpha) {
					break;
				}

			}

		}

		return new ScoredMove(bestScore, bestMove);
	}

	/**
	 * 
	 * @param gameBoard
	 *            the game board to search
	 * @param player
	 *            this player
	 * @return The move that minimax recommends
	 */
	public CellPosition determineBestPosition(Board gameBoard, Player player) {
		// Depth 2 looks at one move and the opponent's reply; deeper boards are rated by
		// getScore() even if unfinished.
		return minimax(gameBoard, 2, Integer.MIN_VALUE, Integer.MAX_VALUE, player.getPlayerType()).move;
	}
}
