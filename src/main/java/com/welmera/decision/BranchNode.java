/*
 * Holds one decision-tree test. nextTreeNode reads the named value from a JNCreditBusinessModel,
 * rounds it to two places and compares it to conditionValue; it returns leftNode when the test
 * holds and rightNode otherwise. A name is first looked up as a model field through
 * JNCPropertiesHolder. Failing that, its formula is read from the relation resource, each variable
 * in it is resolved the same way recursively and substituted as text, and a JavaScript engine
 * evaluates the result. Names flagged for normalization are compared on their natural log instead.
 */
package com.welmera.decision;

import com.welmera.constants.Constants;
import com.welmera.model.CalculateField;
import com.welmera.model.JNCPropertiesHolder;
import com.welmera.model.JNCreditBusinessModel;
import com.welmera.utils.LogUtil;
import com.welmera.utils.StringUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

public class BranchNode extends Node {
    /**
     * Threshold for the test; DecisionReader stores it at scale 2, matching the rounding applied
     * to the field value.
     */
    BigDecimal conditionValue; //节点比较值

    /**
     * One of the ConditionConstant codes EQ to SMALLER; any other value makes nextTreeNode throw.
     */
    int condition; // 条件表达式
    String conditionName;
    Node leftNode; //左子树
    Node rightNode;	//右子树
	/**
	 * True when the name appears in the log array of the relation file; the log of the value is
	 * then compared instead of the raw value.
	 */
	boolean normalization;
    public BranchNode(BigDecimal conditionValue, int condition, String conditionName, boolean normalization) {
        super();
        this.conditionValue = conditionValue;
        this.condition = condition;
        this.conditionName = conditionName;
        this.normalization = normalization;
    }
	public Node nextTreeNode(JNCreditBusinessModel jnCreditBusinessModel) throws Exception{
	    // Both sides end at scale 2 with half-up rounding, so a field of 0.125 becomes 0.13 and a
	    // SMALLER_EQ test against 0.13 goes left.
	    BigDecimal fieldValue;
	    if(normalization){ //需要归一化的
	        LogUtil.logln(" (归一化) ");
			fieldValue = normalizationFieldValue(jnCreditBusinessModel).setScale(2,BigDecimal.ROUND_HALF_UP);
        }else{
			fieldValue = fieldValue(jnCreditBusinessModel,conditionName).setScale(2,BigDecimal.ROUND_HALF_UP); //获取该字段实际值
        }

		//log数值
		LogUtil.log("最终值"+"-- "+ fieldValue);
        switch (condition) {
            case ConditionConstant.EQ   :
            	LogUtil.log(" = ");
                if(fieldValue.compareTo(conditionValue)==0){
                	LogUtil.logln("节点值--"+ conditionValue + "  比较  " + "结果进入左节点");
                    return leftNode;
                }
            	LogUtil.logln("节点值--"+ conditionValue + "  比较  " + "结果进入右节点");
                return rightNode;
            case ConditionConstant.BIGGER_EQ   :
            	LogUtil.log(" >= ");
                if(fieldValue.compareTo(conditionValue)>=0){
                	LogUtil.logln("节点值--"+ conditionValue + "  比较  " + "结果进入左节点");
                    return leftNode;
                }
            	LogUtil.logln("节点值--"+ conditionValue + "  比较  " + "结果进入右节点");
                return rightNode;
            case ConditionConstant.BIGGER   :
            	LogUtil.log(" > ");
                if(fieldValue.compareTo(conditionValue)>0){
                	LogUtil.logln("节点值--"+ conditionValue + "  比较  " + "结果进入左节点");
                    return leftNode;
                }
            	LogUtil.logln("节点值--"+ conditionValue + "  比较  " + "结果进入右节点");
                return rightNode;
            case ConditionConstant.SMALLER_EQ   :
            	LogUtil.log(" <= ");
                if(fieldValue.compareTo(conditionValue)<=0){
                	LogUtil.logln("节点值--"+ conditionValue + "  比较  " + "结果进入左节点");
                    return leftNode;
                }
            	LogUtil.logln("节点值--"+ conditionValue + "  比较  " + "结果进入右节点");
                return rightNode;
            case ConditionConstant.SMALLER   :
            	LogUtil.log(" < ");
                if(fieldValue.compareTo(conditionValue)<0){
                	LogUtil.logln("节点值--"+ conditionValue + "  比较  " + "结果进入左节点");
                    return leftNode;
                }
            	LogUtil.logln("节点值--"+ conditionValue + "  比较  " + "结果进入右节点");
                return rightNode;
        }
        // Reached only when condition matches none of the five cases, since each case returns.
        throw new Exception("错误的条件类型");
	}
	/**
	 * 对字段的数值进行归一化
	 * @param jnCreditBusinessModel
	 * @return
	 * @throws Exception
	 */
	private BigDecimal normalizationFieldValue(JNCreditBusinessModel jnCreditBusinessModel) throws Exception {
		// Values below 0.001, including zero and negatives, map to -20 so the log is always
		// defined; otherwise a value of 100 gives ln 100 = 4.605..., rounded to 4.61.
		BigDecimal normalizationValue;
		//数值
		BigDecimal fieldValue = fieldValue(jnCreditBusinessModel, conditionName);  //求该字段得数值
		if(fieldValue.compareTo(new BigDecimal(0.001)) == -1){ //对于0.001以下的
			normalizationValue = new BigDecimal(-20);
		}else{
			normalizationValue = new BigDecimal(Math.log(fieldValue.doubleValue()));
		}
		normalizationValue = normalizationValue.setScale(2,BigDecimal.ROUND_HALF_UP);
		return normalizationValue;
	}
	/**
	 * 按中文字段名取值，找不到对应字段时按关系文件中的公式计算
	 * @param jnCreditBusinessModel
	 * @return
	 * @throws Exception
	 */
	private BigDecimal fieldValue(JNCreditBusinessModel jnCreditBusinessModel, String conditionName) throws Exception{
		Field field;
		field =  JNCPropertiesHolder.findFieldByCnName(conditionName);
		if(field != null) {
			LogUtil.logln("=="+conditionName+"--"+fieldValue(jnCreditBusinessModel,field));
			return fieldValue(jnCreditBusinessModel, field);
		}else {
				/*
				若找不到，说明是变量字段，就从配置文档配置的关系文件中读取，由中文的变量字段名来找到其对应的关系映射
				若存在 "?" ，则规定如果某个复杂值为0时，取其后表达式的值
				若只与常数比较时，测直接将计算公式赋值，再由下面的eval()计算即可（这样不影响其它计算方式）
			*/
			String varLine = findVarRelation(conditionName); // 读取关系文件，得到公式
			LogUtil.logln("==" + varLine);
			// Each entry is one variable occurrence in formula order, so a variable written twice
			// is resolved twice.
			ArrayList<CalculateField> fields = findRelationVars(varLine); // 提取公式中的变量字段信息
			// 计算公式
			ScriptEngineManager manager = new ScriptEngineManager();
			// A new engine is created for every formula; getEngineByName gives null when no engine
			// answers to "js", and the resulting eval failure surfaces through the catch below.
			ScriptEngine engine = manager.getEngineByName("js");
			for (int i = 0; i < fields.size(); i++) {
				// Recursion lets formulas be built from other formula names, so the relation file
				// must contain no cycle of references.
				BigDecimal value = fieldValue(jnCreditBusinessModel, fields.get(i).name); // 递归地获得各个字段的值
				/*
					若为0（此时一般是作为分母的位置）时，就直接取新的公式的值（即值即为一个固定的数字）
					否则就按 “?”号分隔后前部分中的变量字段，即按正常的处理到下一步
				 */
				if (value.compareTo(BigDecimal.ZERO) == 0 && null != fields.get(i).specialValue) {
					return new BigDecimal(fields.get(i).specialValue); // 返回配置的常数
				}
				// Every occurrence of the name is replaced. With A = 6 and B = 3, the text
				// A/(B?(0)) becomes 6/(3?(0)), and the next step drops ?(0), leaving 6/(3).
				varLine = varLine.replace(fields.get(i).name, value.toString()); // 替换公式中的变量字段为具体的数值
				if (null != fields.get(i).specialValue) {
					varLine = varLine.replace("?(" + fields.get(i).specialValue+ ")", ""); // 替换问号部分为空
				}
			}
			// Any failure in evaluation is rethrown with the substituted formula; the engine may
			// return any Number, e.g. an Integer for a whole result.
			try {
				// 计算后设置四舍五入一致的精度
				BigDecimal result = new BigDecimal(((Number) engine.eval(varLine)).doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
				return result;
			} catch (Exception e) {
				throw new RuntimeException("计算错误--" + varLine);
			}
		}
	}
	/**
	 * 根据变量关系表达式的字符串来找出其中的所有字段名，若存在 “？” 表示为特殊值，此时将作为特殊值返回进行计算
	 * @param varLine
	 * @return
	 */
	private ArrayList<CalculateField> findRelationVars(String varLine) {
		//计算出所有的因子
		//将所有的加减乘除都用,分割得到字段,再去掉括号
		String lines = varLine.replace("+", ",").replace("-", ",").replace("*", ",").replace("/", ",").replace("%", ",");
		// Operators become commas and the text is split, so A*2+(B?(5)) yields the pieces A, 2 and
		// (B?(5)); "-" is a separator too, so a minus sign never stays part of a number or name.
		String[] tmpArray = lines.split(",");

		ArrayList<CalculateField> fields = new ArrayList<CalculateField>();
		for(int i = 0 ; i < tmpArray.length;i++) {
			String fieldName = tmpArray[i].trim();
			// Pieces made only of digits with an optional fraction are skipped, as are blank
			// pieces; everything else becomes a variable.
			if(!isNumber(fieldName)) {  //不是数字
				if(fieldName.equals("")) {
					continue;
				}else {}
			}else {
				continue;
			}
			CalculateField field = new CalculateField();
			if(fieldName.contains("?")) {  //存在特殊值--如果该变量为0，或者空，则该就成数字运算了
				String[] infos = fieldName.split("\\?");  //因为有正则的存在
				// The piece must split into exactly two parts at "?". For example, (B?(5)) gives
				// (B and (5)), which the bracket removal below turns into the name B and the
				// fallback 5.
				if(infos.length != 2) {
					throw new RuntimeException("字段关系中出现错误的字段 "+fieldName);
				}
				field.name = infos[0].replace("(", "").replace(")", ""); //去掉括号
				try {
					field.specialValue = infos[1].replace("(", "").replace(")", ""); //去掉括号
				}catch (Exception e){
					throw new RuntimeException("字段关系中出现错误的字段 "+fieldName);
				}
			}else {
				field.name = fieldName.replace("(", "").replace(")", ""); //去掉括号
			}
			fields.add(field);
		}
		return fields;
	}
	public boolean isNumber(String fieldName) {
		Pattern pattern = Pattern.compile("[\\d]+(.\\d+)?"); // 匹配的模式
		return pattern.matcher(fieldName).matches();
	}
	/**
	 * 从关系文件中找出映射
	 * @param conditionName
	 * @return
	 * @throws Exception
	 */
	private String findVarRelation(String conditionName) throws Exception {
		// The resource is opened and scanned again on every lookup, and the first line whose
		// cleaned left side equals the name wins.
		InputStream inputStream = getClass().getResourceAsStream(Constants.getVarRelationFilename());
		if(inputStream == null){
			throw new RuntimeException("没有找到关系文件  varRelation.txt ");
		}
		try (BufferedReader br = new BufferedReader(new InputStreamReader(inputStream,"UTF8"))) {
			String line;
			while(null!=(line=br.readLine())){
				// Both sides of "=" are runs of non-space characters, so a formula ends at its
				// first space and must be written without spaces.
				Pattern p=Pattern.compile(Constants.REX_VAR_RELATION);
				Matcher m=p.matcher(line);
				boolean b=m.find();
				if(b && StringUtil.clearStr(m.group(1)).equals(conditionName)){
					return m.group(2);
				}
			}
			throw new RuntimeException("没有找到字段 "+conditionName+"对应的关系映射");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException("没有找到关系文件  varRelation.txt ");
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException("读取关系文件 varRelation.txt 发生错误");
		}
	}
	/**
	 * 从数据中获取字段值
	 * @param jnCreditBusinessModel
	 * @param field
	 * @return
	 */
	private  BigDecimal fieldValue(JNCreditBusinessModel jnCreditBusinessModel ,Field field) throws Exception {
		field.setAccessible(true);
		// Only the simple type name is compared, so java.lang.Integer becomes Integer; Field.get
		// boxes a primitive int or double, so both casts below hold.
		String fieldType = field.getType().getName();   //先获取类型名称，再判断
		//java.lang.Integer  ---
		if(fieldType.contains(".")){
			fieldType = fieldType.substring(fieldType.lastIndexOf(".")+1,fieldType.length());
		}

		BigDecimal fieldValue;
		if(fieldType.equals("int")||fieldType.equals("Integer")){
			Integer value = (Integer) field.get(jnCreditBusinessModel);
			fieldValue = new BigDecimal(value);
		}else if(fieldType.equals("double")||fieldType.equals("Double")){
			Double  value = (Double) field.get(jnCreditBusinessModel);
			// new BigDecimal(double) keeps the exact binary value, which is why callers round the
			// result to two places before comparing.
			fieldValue = new BigDecimal(value);
		}else{
			throw new Exception("数据类型只支持int double");
		}
		return fieldValue;
	}

}
