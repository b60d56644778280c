/*
 * Holds a repository url with its login user name and password; only the url can be read back,
 * through getUrl and toString. The no-argument constructor leaves all three fields null.
 */
package com.pelronor.idea.entitys;

/**
 * Maven仓库地址及其登录用户
 */
public class RepoVo {
    private String url;
    private String userName;
    private String password;

    public RepoVo() {

    }

    public RepoVo(String url, String userName, String password) {
        this.url = url;
        this.userName = userName;
        this.password = password;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The server combo box shows each repository by its url.
     */
    @Override
    public String toString() {
        return url;
    }
}
