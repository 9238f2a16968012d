/*
 * Exercises JNCreditBusinessModel scoring, built either from typed constructor arguments or from a
 * text row whose first two columns are id and file name. Scoring reads static state set through
 * ModelType.setModelType or directly in Constants.PREFIX_CENTER, so every test that scores sets it
 * first. Each result comes back as a Message whose status, bottom, top, model value and failure
 * reason are checked. Field metadata in JNCPropertiesHolder and output-file naming are also
 * covered.
 */
package com.welmera.model;

import static com.welmera.enums.ModelType.*;
import static org.junit.jupiter.api.Assertions.*;

import com.welmera.constants.Constants;
import com.welmera.enums.ModelType;
import com.welmera.exceptions.ValidateException;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JNCreditBusinessModelTest {
    /** Entry的申请, 前两列为id和文件名, 下标与JNCPropertiesHolder一致 */
    static final String[] ENTRY_ROW = {"1", "a.csv", "2000000", "1", "0", "53", "0", "1", "0", "1", "8", "0", "0", "1", "1", "1", "0", "0", "0", "0", "0",
            "174150", "0", "5573878", "253500", "253500", "5760028", "5506528", "2015312", "484000", "0", "0", "887470.56", "1", "526100", "1700000"};

    /**
     * The arguments are ENTRY_ROW from index 2 onward, so the typed and text paths score the same
     * applicant.
     */
    static JNCreditBusinessModel entry() {
        return new JNCreditBusinessModel(2000000D,1,0,53,0,1,0,1,8,0,0D,1,1,1,0,0,0D,0D,0,174150D,0D,5573878D,253500D,253500D,5760028D,5506528D,2015312D,484000D,0D,0D,887470.56D,1,526100D,1700000D);
    }

    /** changes: 下标, 文本, 下标, 文本... */
    static Message score(ModelType type, Object... changes) {
        ModelType.setModelType(type);
        // Cloning keeps ENTRY_ROW unchanged for later calls.
        String[] row = ENTRY_ROW.clone();
        for (int i = 0; i < changes.length; i += 2) {
            // Changes come in index/text pairs, and the index counts the two leading columns, so 5
            // is age. An odd-length array would fail on changes[i + 1].
            row[(Integer) changes[i]] = (String) changes[i + 1];
        }
        return new JNCreditBusinessModel(row, 2).getResult();
    }

    static void assertRange(Message message, double bottom, double top) {
        // The failure reason is passed as the assertion message, so an unexpected failure shows
        // why it happened.
        assertEquals(1, message.getResultStatus(), message.getFailureReason());
        assertEquals(bottom, message.getBottom());
        assertEquals(top, message.getTop());
    }

    static void assertFailure(Message message, String reason) {
        assertEquals(0, message.getResultStatus());
        assertEquals(reason, message.getFailureReason());
        // A failure also leaves the model value at 0.0.
        assertEquals(0.0, message.getMatchineResult());
    }

    @Test
    void scoresEachModelType() {
        // 各树上Entry所到的叶子值, 申请2000000大于它们, 取其90%..110%
        Object[][] cases = {{COLLE_CPY, 1200000.0, 1080000.0, 1320000.0}, {COLLE_INDI, 1500000.0, 1350000.0, 1650000.0},
                {CREDIT_CPY, 500000.0, 450000.0, 550000.0}, {CREDIT_INDI, 300000.0, 270000.0, 330000.0},
                {WARR_CPY, 800000.0, 720000.0, 880000.0}, {WARR_INDI, 600000.0, 540000.0, 660000.0}};
        // Each case holds a type, its leaf value, 90% of that value and 110% of it. For example,
        // 1500000 gives 1350000 and 1650000.
        for (Object[] c : cases) {
            ModelType.setModelType((ModelType) c[0]);
            Message message = entry().getResult();
            assertRange(message, (Double) c[2], (Double) c[3]);
            assertEquals((Double) c[1], message.getMatchineResult());
        }
    }

    @Test
    void requestWithinTheModelValueGivesEightyToHundredPercent() {
        // A request at or below the model value gives 80% to 100% of the request: 1000000 gives
        // 800000..1000000. Equality (1500000) takes the same branch.
        assertRange(score(COLLE_INDI, 2, "1000000"), 800000.0, 1000000.0);
        assertRange(score(COLLE_INDI, 2, "1500000"), 1200000.0, 1500000.0);
    }

    @Test
    void walksFieldLogAndFormulaBranches() {
        // 年龄61>60.5 -> 400000
        assertRange(score(COLLE_INDI, 5, "61"), 360000.0, 440000.0);
        // ln(100000)=11.51<=13.8 -> 300000; 0取-20
        assertRange(score(COLLE_INDI, 28, "100000"), 270000.0, 330000.0);
        assertRange(score(COLLE_INDI, 28, "0"), 270000.0, 330000.0);
        // 综合偿债=(400000/253500)*1.00=1.58<=2.0 -> 800000
        assertRange(score(COLLE_INDI, 32, "400000"), 720000.0, 880000.0);
        // 负债总计为0: 收入负债比取100, 短债占比取1, 综合偿债=100>2.0 -> 1500000
        assertRange(score(COLLE_INDI, 32, "400000", 25, "0"), 1350000.0, 1650000.0);
    }

    @Test
    void readsNegativeThresholds() {
        // 主营业务收入 <= -1.5: ln(0.5)=-0.69 -> 600; 0取-20 -> 400
        String[] row = ENTRY_ROW.clone();
        row[28] = "0.5";
        // Setting the prefix directly selects a different tree without going through ModelType.
        Constants.PREFIX_CENTER = "negative";
        assertRange(new JNCreditBusinessModel(row, 2).getResult(), 540.0, 660.0);
        // The same row is reused, and a fresh model reads it each time.
        row[28] = "0";
        assertRange(new JNCreditBusinessModel(row, 2).getResult(), 360.0, 440.0);
    }

    @Test
    void invalidInputNamesTheParameterAndIsNotScored() {
        // Parameters are numbered as row index plus one, so index 4 is 第5个参数.
        assertFailure(score(COLLE_INDI, 4, "5"), "第5个参数 性别:sex--->'5' 必须在 0,1 之中");
        assertFailure(score(COLLE_INDI, 5, "0"), "第6个参数 年龄 : age---->0 必须大于0");
        // The rejected value is shown as a double, -1.0.
        assertFailure(score(COLLE_INDI, 18, "-1"), "第19个参数 贷款余额 : loanBalance---->-1.0不能小于0.0");
    }

    @Test
    void modelTypeMustBeSet() {
        // With no prefix, getResult returns a failure Message, while the no-argument constructor
        // throws ValidateException.
        Constants.PREFIX_CENTER = null;
        assertFailure(entry().getResult(), "请先初始化模型类型  ModelType.setModelType(ModelType)");
        assertThrows(ValidateException.class, JNCreditBusinessModel::new);
    }

    @Test
    void scoresTextRowWithDecimalBalancesAndNamesBadText() {
        // Decimal text is accepted for double fields at indices 12 and 19, and the WARR_INDI range
        // stays 540000..660000.
        assertRange(score(WARR_INDI, 12, "120000.5", 19, "120000.5"), 540000.0, 660000.0);
        // Non-numeric or non-integer text escapes score as NumberFormatException instead of
        // becoming a failure Message.
        NumberFormatException notInt = assertThrows(NumberFormatException.class, () -> score(WARR_INDI, 5, "53.5"));
        assertEquals("第6个参数 age:年龄--> '53.5' 不是一个整数值", notInt.getMessage());
        NumberFormatException notDouble = assertThrows(NumberFormatException.class, () -> score(WARR_INDI, 19, "x"));
        assertEquals("第20个参数 mortgageRemaining:担保余额--> 'x' 不是一个数字值", notDouble.getMessage());
    }

    @Test
    void holdsFieldMetadataInDeclaredOrder() throws Exception {
        // There are 36 entries, matching the row length including the two leading columns.
        assertEquals(36, JNCPropertiesHolder.size());
        assertEquals("age", JNCPropertiesHolder.fieldName(5));
        assertEquals("java.lang.Double", JNCPropertiesHolder.fieldType(21));
        assertEquals("年龄", JNCPropertiesHolder.cnName(5));
        // Index 34 yields the names at 34 and 35 joined by a comma. At 36, past the last field,
        // there are none.
        assertEquals("collateralValuation,approvalQuota", JNCPropertiesHolder.lostFieldNames(34));
        assertEquals("", JNCPropertiesHolder.lostFieldNames(36));
        assertEquals("age", JNCPropertiesHolder.findFieldByCnName("年龄").getName());
        assertNull(JNCPropertiesHolder.findFieldByCnName("未知变量"));
    }

    @Test
    void createsFreeFilesAndWritesLines(@TempDir Path dir) throws Exception {
        ModelType.setModelType(WARR_INDI);
        JNCreditBusinessModel model = new JNCreditBusinessModel();
        String name = dir.resolve("out").toString();
        // A name that already exists gets _cp appended again on each call, because each call
        // creates the file it returns.
        assertEquals("out.txt", model.createFile(name, "txt").getName());
        assertEquals("out_cp.txt", model.createFile(name, "txt").getName());
        File file = model.createFile(name, "txt");
        assertEquals("out_cp_cp.txt", file.getName());
        try (FileWriter writer = new FileWriter(file)) {
            // The writer is closed by try-with-resources before the file is read, and the line is
            // written with a trailing \n.
            model.outAndprintln(writer, "0,1.0, 2.0");
        }
        assertEquals("0,1.0, 2.0\n", Files.readString(file.toPath()));
    }

    @Test
    void treeAndFormulaErrorsEndAsFailure() {
        // A broken tree, an unmapped field and a missing relation file each end as a failure
        // Message with model value 0.0 rather than an exception.
        Constants.PREFIX_CENTER = "incomplete";
        assertFailure(entry().getResult(), "在获取--年龄  的子节点时发生错误,这可能是一个不完整的决策树.");
        Constants.PREFIX_CENTER = "unknown";
        assertFailure(entry().getResult(), "没有找到字段 未知变量对应的关系映射");
        Constants.PREFIX_CENTER = "none";
        assertFailure(entry().getResult(), "没有找到关系文件");
    }
}
