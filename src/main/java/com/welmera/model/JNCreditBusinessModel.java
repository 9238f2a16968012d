/*
 * Holds one credit applicant's inputs, checks them and computes a suggested loan interval. The
 * full constructor, or the String[] constructor that delegates to it, assigns the inputs and runs
 * VUtil.validateModelType and validateInput. It then runs setResult, which walks a tree from
 * DecisionReader to get a model figure and combines that figure with the requested amount into a
 * Message. A validation failure becomes the stored Message instead of propagating, and setResult
 * catches scoring failures itself. JNCPropertiesHolder reads these fields by reflection, so their
 * order and CnName values matter.
 */
package com.welmera.model;

import com.welmera.anno.CnName;
import com.welmera.anno.IgnoreField;
import com.welmera.decision.BranchNode;
import com.welmera.decision.DecisionReader;
import com.welmera.exceptions.ValidateException;
import com.welmera.utils.CUtil;
import com.welmera.utils.VUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;

public class JNCreditBusinessModel {
    /**
     * Declaration order here, minus IgnoreField members, is the index order JNCPropertiesHolder
     * serves, so reordering or adding fields shifts those indices.
     */
    @CnName("id值")
    private int id;
    @CnName("文件名")
    private String fileName;
    @CnName("申请金额")
    private double applyAmount;//申请金额
    @CnName("贷款用途")
    private int loanUse;//贷款用途
    @CnName("性别")
    private int sex;//性别
    @CnName("年龄")
    private int age;//年龄
    @CnName("最高学位学历")
    private int education;//最高学位学历
    @CnName("户籍所在地")
    private int residence;//户籍所在地
    @CnName("婚姻状况")
    private int marriage;//婚姻状况
    @CnName("子女教育状况")
    private int childrenEducation;//子女教育状况
    @CnName("自有房产数量")
    private int ownedPropertyQuantity;//自有房产数量
    @CnName("按揭房产数量")
    private int mortgagePropertyQuantity;//按揭房产数量
    @CnName("按揭贷款余额")
    private double mortgateBalance;//按揭贷款余额
    @CnName("自有车辆数量")
    private int ownedCarsQuantity;//自有车辆数量
    @CnName("业务年限")
    private int businessYears;//业务年限
    @CnName("信用状况")
    private int credit;//信用状况
    @CnName("信用逾期次数")
    private int creditCardOverdueCount;//信用逾期次数
    @CnName("贷款逾期次数")
    private int loanOverdueCount;//贷款逾期次数
    @CnName("贷款余额")
    private double loanBalance;//贷款余额
    @CnName("担保余额")
    private double mortgageRemaining;//担保余额
    @CnName("经济上依赖的人数")
    private int numOfEconomicDependence;//经济上依赖的人数
    /**
     * This field and the next five are boxed Doubles, so the no-argument constructor leaves them
     * null rather than 0.0.
     */
    @CnName("流动资产")
    private Double liquidAssents;//流动资产
    @CnName("存货")
    private Double stock;//存货
    @CnName("固定资产")
    private Double fixedAssents;//固定资产
    @CnName("短期负债")
    private Double shortTermLiabilities;//短期负债
    @CnName("负债总计")
    private Double totalLiabilities;//负债总计
    @CnName("资产总计")
    private Double totalAssents;//资产总计
    @CnName("所有者权益")
    private double ownersEquity;//所有者权益
    @CnName("主营业务收入")
    private double annualIncome;//主营业务收入
    @CnName("其他工作年收入")
    private double otherIncome;//其他工作年收入
    @CnName("配偶年收入")
    private double spouseIncome;//配偶年收入
    @CnName("分期付款私人用途")
    private double paymentByPrivateUse;//分期付款私人用途
    @CnName("年可支")
    private double annualDisposableCapital;//年可支
    @CnName("物品种类")
    private int articleCategory;//物品种类
    @CnName("抵押物估值")
    private double collateralValuation;//抵押物估值
    @CnName("贷款审批额度")
    private double approvalQuota;//贷款审批额度
    /**
     * Marked IgnoreField so it stays out of the reflected field list; it is null until a
     * constructor or setResult assigns it.
     */
    @IgnoreField
    private Message result;

    public Message getResult() {
        return result;
    }

    /**
     * Always replaces result. When the request fits within the model figure, the interval runs
     * from 80% of the request up to the request itself; otherwise it runs from 90% to 110% of the
     * model figure. Example: a request of 100000 with a model figure of 120000 gives 80000.0 to
     * 100000.0, and a request of 100000 with 50000 gives 45000.0 to 55000.0.
     */
    public void setResult() {

        result = new Message();
        try {
            Double machineLearnModelResult = calculateCreditInterval();
            if(applyAmount <= machineLearnModelResult){
                // Here result is still the field; the local variable declared in the else branch
                // shadows it only there, which is why that branch writes this.result.
                result.setTop(applyAmount).setBottom(getApplyBottom(applyAmount)).setResultStatus(1).setMatchineResult(machineLearnModelResult);
            }else{
                // In this branch the model figure is below applyAmount, so the comparison always
                // picks the model figure.
                Double result = (machineLearnModelResult < applyAmount) ? machineLearnModelResult : applyAmount;
                this.result.setTop(getTop(result)).setBottom(getBottom(result)).setResultStatus(1).setMatchineResult(machineLearnModelResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setTop(0.0).setBottom(0.0).setResultStatus(0).setFailureReason(e.getMessage());
        }
    }

    private Double getTop(Double result) {
        // new BigDecimal(1.1) holds the exact binary value, slightly above 1.1; rounding HALF_UP
        // to two places absorbs that, so 50000 gives 55000.00.
        return new BigDecimal(result).multiply(new BigDecimal(1.1)).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    private Double getBottom(Double result) {
        return new BigDecimal(result).multiply(new BigDecimal(0.9)).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    private Double getApplyBottom(Double apply) {
        return new BigDecimal(apply).multiply(new BigDecimal(0.8)).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Rebuilds the tree root on every call, passes this model and the root to
     * DecisionReader.recursionEndNode, and rounds the returned figure HALF_UP to two decimals.
     */
    private Double calculateCreditInterval() throws Exception {
        BranchNode rootNode = DecisionReader.buildNodeFromConstant();
        Double machineLearnModelResult = DecisionReader.recursionEndNode(this, rootNode);
        BigDecimal bg = new BigDecimal(machineLearnModelResult);
        machineLearnModelResult = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return machineLearnModelResult;
    }

    /**
     * Checks each input against its allowed range or set, in constructor parameter order; id,
     * fileName and result are not checked. The counter starts at 2 and is incremented after each
     * check, so applyAmount gets 2, loanUse gets 3 and approvalQuota gets 35; inserting or
     * reordering a line renumbers every check after it.
     */
    public void validateInput(){
        int i = 2;
        VUtil.largerThan(i++,applyAmount,0.0);
        VUtil.inEnum(i++,loanUse,0,1);
        VUtil.inEnum(i++,sex,0,1);
        VUtil.largerThan(i++,age,0);
        VUtil.inEnum(i++,education,0,1,2);
        VUtil.inEnum(i++,residence,0,1,2);
        VUtil.inEnum(i++,marriage,0,1,2,3,4);
        VUtil.inEnum(i++,childrenEducation,0,1,2,3);
        VUtil.largerEq(i++,ownedPropertyQuantity,0);
        VUtil.largerEq(i++,mortgagePropertyQuantity,0);
        VUtil.largerEq(i++,mortgateBalance,0.0);
        VUtil.largerEq(i++,ownedCarsQuantity,0);
        VUtil.largerEq(i++,businessYears,0);
        // credit is the only coded set that starts at 1, so 0 is rejected here.
        VUtil.inEnum(i++,credit,1,2,3);
        VUtil.largerEq(i++,creditCardOverdueCount,0);
        VUtil.largerEq(i++,loanOverdueCount,0);
        VUtil.largerEq(i++,loanBalance,0.0);
        VUtil.largerEq(i++,mortgageRemaining,0.0);
        VUtil.largerEq(i++,numOfEconomicDependence,0);
        VUtil.largerEq(i++,liquidAssents,0.0);
        VUtil.largerEq(i++,stock,0.0);
        VUtil.largerEq(i++,fixedAssents,0.0);
        VUtil.largerEq(i++,shortTermLiabilities,0.0);
        VUtil.largerEq(i++,totalLiabilities,0.0);
        VUtil.largerEq(i++,totalAssents,0.0);
        VUtil.largerEq(i++,ownersEquity,0.0);
        VUtil.largerEq(i++,annualIncome,0.0);
        VUtil.largerEq(i++,otherIncome,0.0);
        VUtil.largerEq(i++,spouseIncome,0.0);
        VUtil.largerEq(i++,paymentByPrivateUse,0.0);
        VUtil.largerEq(i++,annualDisposableCapital,0.0);
        VUtil.inEnum(i++,articleCategory,0,1);
        VUtil.largerEq(i++,collateralValuation,0.0);
        VUtil.largerEq(i++,approvalQuota,0.0);
    }

    /**
     * Only checks the model type; every input keeps its Java default, and result stays null until
     * setResult is called.
     */
    public JNCreditBusinessModel(){
        VUtil.validateModelType();
    }

    public JNCreditBusinessModel(double applyAmount, int loanUse, int sex, int age, int education, int residence, int marriage, int childrenEducation, int ownedPropertyQuantity, int mortgagePropertyQuantity, double mortgateBalance, int ownedCarsQuantity, int businessYears, int credit, int creditCardOverdueCount, int loanOverdueCount, double loanBalance, double mortgageRemaining, int numOfEconomicDependence, double liquidAssents, double stock, double fixedAssents, double shortTermLiabilities, double totalLiabilities, double totalAssents, double ownersEquity, double annualIncome, double otherIncome, double spouseIncome, double paymentByPrivateUse, double annualDisposableCapital, int articleCategory, double collateralValuation, double approvalQuota) {
        this.applyAmount = applyAmount;
        this.loanUse = loanUse;
        this.sex = sex;
        this.age = age;
        this.education = education;
        this.residence = residence;
        this.marriage = marriage;
        this.childrenEducation = childrenEducation;
        this.ownedPropertyQuantity = ownedPropertyQuantity;
        this.mortgagePropertyQuantity = mortgagePropertyQuantity;
        this.mortgateBalance = mortgateBalance;
        this.ownedCarsQuantity = ownedCarsQuantity;
        this.businessYears = businessYears;
        this.credit = credit;
        this.creditCardOverdueCount = creditCardOverdueCount;
        this.loanOverdueCount = loanOverdueCount;
        this.loanBalance = loanBalance;
        this.mortgageRemaining = mortgageRemaining;
        this.numOfEconomicDependence = numOfEconomicDependence;
        this.liquidAssents = liquidAssents;
        this.stock = stock;
        this.fixedAssents = fixedAssents;
        this.shortTermLiabilities = shortTermLiabilities;
        this.totalLiabilities = totalLiabilities;
        this.totalAssents = totalAssents;
        this.ownersEquity = ownersEquity;
        this.annualIncome = annualIncome;
        this.otherIncome = otherIncome;
        this.spouseIncome = spouseIncome;
        this.paymentByPrivateUse = paymentByPrivateUse;
        this.annualDisposableCapital = annualDisposableCapital;
        this.articleCategory = articleCategory;
        this.collateralValuation = collateralValuation;
        this.approvalQuota = approvalQuota;
        // id and fileName keep their defaults. The model-type check and the input validation run
        // before scoring, so a ValidateException from either skips setResult and its Message
        // becomes result; other runtime exceptions are not caught here.
        try {
            VUtil.validateModelType();
            validateInput();
            setResult();
        } catch (ValidateException ex) {
            result = ex.obj;
        }
    }

    /**
     * Reads 34 consecutive entries starting at i, because Java evaluates arguments left to right;
     * with i = 2 it consumes indices 2 through 35. Conversion runs before the delegated
     * constructor's try block, so a bad entry throws out of this constructor instead of becoming a
     * failure Message.
     */
    public JNCreditBusinessModel(String[] properties, int i) throws NumberFormatException {
        this(
                CUtil.converDouble(properties,i++),
                CUtil.converInt(properties,i++),
                CUtil.converInt(properties,i++),
                CUtil.converInt(properties,i++),
                CUtil.converInt(properties,i++),
                CUtil.converInt(properties,i++),
                CUtil.converInt(properties,i++),
                CUtil.converInt(properties,i++),
                CUtil.converInt(properties,i++),
                CUtil.converInt(properties,i++),
                CUtil.converDouble(properties,i++),
                CUtil.converInt(properties,i++),
                CUtil.converInt(properties,i++),
                CUtil.converInt(properties,i++),
                CUtil.converInt(properties,i++),
                CUtil.converInt(properties,i++),
                CUtil.converDouble(properties,i++),
                CUtil.converDouble(properties,i++),
                CUtil.converInt(properties,i++),
                CUtil.converDouble(properties,i++),
                CUtil.converDouble(properties,i++),
                CUtil.converDouble(properties,i++),
                CUtil.converDouble(properties,i++),
                CUtil.converDouble(properties,i++),
                CUtil.converDouble(properties,i++),
                CUtil.converDouble(properties,i++),
                CUtil.converDouble(properties,i++),
                CUtil.converDouble(properties,i++),
                CUtil.converDouble(properties,i++),
                CUtil.converDouble(properties,i++),
                CUtil.converDouble(properties,i++),
                CUtil.converInt(properties,i++),
                CUtil.converDouble(properties,i++),
                CUtil.converDouble(properties,i++)
        );
    }

    /**
     * Echoes the line to standard output and writes it with a trailing newline; the caller owns
     * the writer, including flushing and closing it.
     */
    public void outAndprintln(FileWriter fileWrite, String s) throws IOException {
        System.out.println(s);
        fileWrite.write(s + "\n");
    }
    /**
     * Appends _cp to the name until no file with that name and extension exists, then creates and
     * returns that file; if report.txt and report_cp.txt both exist, report_cp_cp.txt is created.
     */
    public File createFile(String name, String end) throws IOException {

        File file = new File(name + "." + end);
        if (file.exists()) {
            return createFile(name + "_cp", end);
        } else {
            file.createNewFile();
            return file;
        }
    }
}
