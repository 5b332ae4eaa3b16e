/*
 * Holds a named access token and open ID. The token counts as valid only while the current time is
 * before its stored expiry, kept in milliseconds.
 */
package unnamed;

public class TokenHolder {

    private String accessToken;
    /**
     * Starts at -1, so isValid stays false until a token is set.
     */
    private long expireTime = -1;
    private String name;
    private String openId;
    private int retryCount = 1;

    public TokenHolder(String name) {
        this.name = name;
    }

    public boolean isValid() {
        return this.accessToken != null && System.currentTimeMillis() < this.expireTime;
    }

    public String getName() {
        return this.name;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    /**
     * For example, an expireSeconds of "3600" sets the expiry to now plus 3,600,000 ms. A null
     * value leaves it at 0, so isValid is false. A non-numeric value throws after the token has
     * already been replaced.
     */
    public void setAccessToken(String token, String expireSeconds) throws NumberFormatException {
        this.accessToken = token;
        this.expireTime = 0;
        if (expireSeconds != null) {
            this.expireTime = System.currentTimeMillis() + (Long.parseLong(expireSeconds) * 1000);
        }
    }

    public String getOpenId() {
        return this.openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
