/*
 * Keeps a high-score table and the current level in the MIDP record stores "rms20" and "level20",
 * each held as a single record with id 1. saveScores sorts the caller's parallel name and score
 * arrays, then writes them as int-and-UTF pairs, and loadScores reads the same pairs back into
 * arrays of the same length. saveLevel and loadLevel do the same with the static level field. The
 * stream, buffer and store fields are shared by all four methods, so calls should not overlap.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class SaveData {
    
    /**
     * These defaults stay in place until they are passed to loadScores and a stored record exists.
     */
    static String names[] = {"A", "B", "C", "D", "E", "F"};
    static int scores[] = {0, 0, 0, 0, 0, 0};
    
    static RecordStore scoreStore;
    static RecordStore levelStore;
    static DataOutputStream dataOutput;
    static ByteArrayOutputStream byteOutput;
    static DataInputStream dataInput;
    static ByteArrayInputStream byteInput;

    static byte recordBytes[];

    static int level = 1;
    
    /**
     * Exchange sort into descending score order: each out-of-order pair is swapped in both arrays,
     * so names stay with their scores. For {3, 7, 5}, i=0 swaps with 7 giving {7, 3, 5}, then i=1
     * swaps with 5 giving {7, 5, 3}. Equal scores are never swapped.
     */
    static final void sortByScore(String[] str, int []scr) {
        int tmpInt;
        String tmpStr; 
        
        for (int i = 0; i < scr.length - 1; ++i) {
            for (int j = i + 1; j < scr.length; ++j) {
                if (scr[i] < scr[j]) {
                    tmpInt = scr[i];
                    scr[i] = scr[j];
                    scr[j] = tmpInt;
                    tmpStr = str[i];
                    str[i] = str[j];
                    str[j] = tmpStr;
                }
            }
        }
    }

    static final void saveScores(String[] str, int []scr) {
        int i;
        try {
            scoreStore = RecordStore.openRecordStore("rms20",true);
            byteOutput = new ByteArrayOutputStream();
            dataOutput = new DataOutputStream(byteOutput);
            // Sorting here also reorders the caller's arrays, not just the stored copy.
            sortByScore(str, scr);
            for (i = 0; i < str.length; ++i) {
                // Each entry is a 4-byte int followed by a length-prefixed UTF string, and
                // loadScores must read them in this same order.
                dataOutput.writeInt(scr[i]);	
                dataOutput.writeUTF(str[i]);
            }
            recordBytes = byteOutput.toByteArray();
            // Record id 1 is the one addRecord creates in a fresh store, so later saves overwrite
            // it instead of appending.
            if(scoreStore.getNumRecords() > 0)
                scoreStore.setRecord(1, recordBytes, 0, recordBytes.length);
            else
                scoreStore.addRecord(recordBytes, 0, recordBytes.length);

            scoreStore.closeRecordStore();
            dataOutput = null;
            byteOutput = null;
        } catch(Exception e) {
            System.out.println("Exception caught "+ e);
            }
    }
    
  

    static final void loadScores(String[] str, int []scr){
        try{
            scoreStore = RecordStore.openRecordStore("rms20",true);
            
            if (scoreStore.getNumRecords() > 0) {
                recordBytes = scoreStore.getRecord(1);
                byteInput = new ByteArrayInputStream(recordBytes);
                dataInput = new DataInputStream(byteInput);

                // Reads exactly str.length pairs. A record holding fewer ends in an exception,
                // caught below, after the earlier entries have already been overwritten.
                for (int i = 0; i < str.length; ++i) {
                    scr[i] = dataInput.readInt();
                    str[i] = dataInput.readUTF();
                }
                dataInput = null;
                byteInput = null;
            }
            scoreStore.closeRecordStore();			
        } catch(Exception e) {
            System.out.println("Exception caught "+ e);
            }
    }
    
    
 
    static final void saveLevel() {
        try {
            levelStore = RecordStore.openRecordStore("level20",true);
            byteOutput = new ByteArrayOutputStream();
            dataOutput = new DataOutputStream(byteOutput);

            dataOutput.writeInt(level);	
            recordBytes = byteOutput.toByteArray();
            
            if(levelStore.getNumRecords() > 0)
                levelStore.setRecord(1, recordBytes, 0, recordBytes.length);
            else
                levelStore.addRecord(recordBytes, 0, recordBytes.length);
            levelStore.closeRecordStore();
            dataOutput = null;
            byteOutput = null;
        } catch(Exception e) {
            System.out.println("Exception caught "+ e);
            }
    }

    static final void loadLevel() {
        try {
            levelStore = RecordStore.openRecordStore("level20",true);
 
            // With no record yet, level keeps its current value, which is 1 at start-up.
            if (levelStore.getNumRecords() > 0) {
                recordBytes = levelStore.getRecord(1);
                byteInput = new ByteArrayInputStream(recordBytes);
                dataInput = new DataInputStream(byteInput);
                level = dataInput.readInt();
                dataInput = null;
                byteInput = null;
            }
            levelStore.closeRecordStore();			
        } catch(Exception e) {
            System.out.println("Exception caught "+ e); }
    }
    
    
}// end SaveData
