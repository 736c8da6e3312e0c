/*
 * Holds the content of one disease or emergency entry: its id, names, page and search text, lists
 * of tips, suggestions and symptoms, step data, and the names of its voice and PDF files plus a
 * video value.
 */
package com.zaldarex.data;

import java.util.Vector;

// decease represents the disease/emergency to be shown in a detail.
public class DiseaseData {
    public int DeceaseId;
    public int lite;
    public String DeceaseName = "";
    public String Description = "";
    public String DeceaseTitle = "";
    public String PageTitle = "";
    public String MetaDescription = "";
    public String MetaKeywords = "";
    public String SearchTerms = "";
    /**
     * Each list starts with capacity 1 and grows one slot at a time as items are added.
     */
    public Vector<String> mTips = new Vector<String>(1,1);
    public Vector<String> mSuggestions = new Vector<String>(1,1);
    public Vector<String> mSymptoms = new Vector<String>(1,1);
    public Vector<PetStepsData> mPetStepsData = new Vector<PetStepsData>(1,1);
    public String VoiceFileName = "";
    public String PDFFileName = "";
    public int videoFile = -1; // Default: -1
}
