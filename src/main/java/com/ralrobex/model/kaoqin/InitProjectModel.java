package com.ralrobex.model.kaoqin;

import com.ralrobex.model.BaseModel;

import java.util.List;

/**
 * The director's projects, each with its groups and their employees.
 */
public class InitProjectModel extends BaseModel {

    /**
     * This is null when the reply carries no data array.
     */
    private List<ProjectModel> data;

    public List<ProjectModel> getData() {
        return data;
    }
}
