package com.ralrobex.model.user;

/**
 * The account that login returns: token, roles as a comma list, name, project and area.
 */
public class LoginModel {

    private String authorization;
    /**
     * post is a comma-separated list of roles; split it before checking for a role.
     */
    private String post;
    private String employeeName;
    /**
     * projectId is a boxed Long, so it is null, not 0, when the reply omits it. Unboxing it then
     * throws.
     */
    private Long projectId;
    private String projectName;
    private String projectAreaName;

    public String getAuthorization() {
        return authorization;
    }

    public String getPost() {
        return post;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public Long getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getProjectAreaName() {
        return projectAreaName;
    }
}
