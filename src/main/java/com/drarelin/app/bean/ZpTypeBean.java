/*
 * Holds a result code and a list of job categories. Each category is an entry of id, type name and
 * sort rank, all kept as strings, with plain getters and setters and no checks.
 */
package com.drarelin.app.bean;

import java.util.List;

/**
 * The job categories.
 */
public class ZpTypeBean {
    private int code;
    /**
     * Null until setJobscat is called; the getter hands back that same list object.
     */
    private List<JobscatEntity> jobscat;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<JobscatEntity> getJobscat() {
        return jobscat;
    }

    public void setJobscat(List<JobscatEntity> jobscat) {
        this.jobscat = jobscat;
    }

    /**
     * One category.
     */
    public static class JobscatEntity {
        private String id;
        private String typename;
        /**
         * Kept as a string, so comparing two ranks as text puts "10" before "9".
         */
        private String sortrank;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public String getSortrank() {
            return sortrank;
        }

        public void setSortrank(String sortrank) {
            this.sortrank = sortrank;
        }
    }
}
