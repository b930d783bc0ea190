/* Stand-in for UC's game SDK (a sign-in and billing service no registry serves): only what UCSDK calls. */
package cn.gundam.sdk.shell.open;

public class ParamInfo {
    private int gameId;
    private UCOrientation orientation;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public UCOrientation getOrientation() {
        return orientation;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }
}
