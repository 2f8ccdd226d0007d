/*
 * Pairs a FAQ question with its answer. Firestore fills it through the empty constructor, while
 * the two-argument constructor builds one directly.
 */
package com.capstone.dllbot;

/**
 * A stored FAQ entry of the Firestore collection "queries": a question and its answer.
 */
public class QueryResponse {
    private String query;
    private String response;

    // needed to map a Firestore document onto this class
    public QueryResponse() {
    }

    public QueryResponse(String query, String response) {
        this.query = query;
        this.response = response;
    }

    public String getQuery() {
        return query;
    }

    public String getResponse() {
        return response;
    }
}
