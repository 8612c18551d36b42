/*
 * Plain holder for a game role's id and name, both null until set; trackPayment takes one with
 * each order, and the test expects both values among Adjust's callback parameters.
 */
package com.lanrenia.sdk.data.model;

/**
 * The game's role, filled by the game.
 */
public class GameRoleInfo {
    private String gameRoleID;
    private String gameRoleName;

    public String getGameRoleID() {
        return gameRoleID;
    }

    public void setGameRoleID(String gameRoleID) {
        this.gameRoleID = gameRoleID;
    }

    public String getGameRoleName() {
        return gameRoleName;
    }

    public void setGameRoleName(String gameRoleName) {
        this.gameRoleName = gameRoleName;
    }
}
